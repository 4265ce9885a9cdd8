package com.tortavan.jxb.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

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

    public void pay(final String orderId, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay("out_trade_no=\"" + orderId + "\"&type=\"" + type + "\"", true);
                String status = result.replaceAll(".*resultStatus=\\{(\\d*)\\}.*", "$1");
                handler.sendEmptyMessage("9000".equals(status) ? 1001 : "6001".equals(status) ? 2000 : 500);
            }
        }).start();
    }
}
