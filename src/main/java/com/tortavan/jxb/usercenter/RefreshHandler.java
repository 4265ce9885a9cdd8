package com.tortavan.jxb.usercenter;

import android.os.Handler;
import android.os.Message;

/**
 * Handler tied to one order list fragment; UI work runs only while its activity exists and is not
 * finishing, so late messages after teardown are dropped.
 */
class RefreshHandler extends Handler {
    final OrderListFragment fragment;

    RefreshHandler(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 500 and 2000 both just stop the refresh indicator.
            case 500:
            case 2000:
                if (fragment.activity() != null && !fragment.activity().isFinishing()) {
                    fragment.setRefreshing(false);
                }
                break;
            // Code 1001 reloads the orders and then restarts the fragment's load cycle.
            case 1001:
                if (fragment.activity() != null && !fragment.activity().isFinishing()) {
                    fragment.loadOrders();
                    fragment.reload();
                }
                break;
            default:
                break;
        }
    }
}
