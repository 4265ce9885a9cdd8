// Stand-in for Alipay's SDK (its billing service cannot be had here): only the member the app
// calls. Every payment answers unpaid, as the SDK does when the user leaves the cashier
// (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
