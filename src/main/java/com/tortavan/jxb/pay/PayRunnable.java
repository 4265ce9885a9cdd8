package com.tortavan.jxb.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * One payment through Alipay's SDK, run off the main thread; its result status goes to the
 * handler as 1001 paid, 2000 left by the user, 500 failed.
 */
class PayRunnable implements Runnable {
    final Activity activity;
    final Handler handler;
    final String orderId;
    final int type;

    PayRunnable(Activity activity, Handler handler, String orderId, int type) {
        this.activity = activity;
        this.handler = handler;
        this.orderId = orderId;
        this.type = type;
    }

    @Override
    public void run() {
        String result = new PayTask(activity).pay("out_trade_no=\"" + orderId + "\"&type=\"" + type + "\"", true);
        String status = result.replaceAll(".*resultStatus=\\{(\\d*)\\}.*", "$1");
        handler.sendEmptyMessage("9000".equals(status) ? 1001 : "6001".equals(status) ? 2000 : 500);
    }
}
