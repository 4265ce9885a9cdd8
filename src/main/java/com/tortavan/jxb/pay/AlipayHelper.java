package com.tortavan.jxb.pay;

import android.app.Activity;
import android.os.Handler;

/**
 * Pays an order through Alipay's SDK off the main thread and answers the handler: 1001 paid,
 * 2000 left by the user, 500 failed. type tells what orderId is: 2 the id answered when the order
 * was placed, 1 an order of the order list.
 */
public class AlipayHelper {

    private final Activity activity;
    private final Handler handler;

    public AlipayHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void pay(String orderId, int type) {
        new Thread(new PayRunnable(activity, handler, orderId, type)).start();
    }
}
