/*
 * Runs when the user accepts the cancel confirmation: it shows a waiting indicator and posts the
 * order id to the close-order endpoint through the owning fragment.
 */
package com.tortavan.jxb.usercenter;

import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Order;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final CancelOrderClickListener parent;
    final Order order;

    ConfirmCancelListener(CancelOrderClickListener parent, Order order) {
        this.parent = parent;
        this.order = order;
    }


    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.fragment.showProgress(R.string.waiting);
        RequestParams params = new RequestParams();
        params.put("id", order.id);
        // The tag passed after the params is the same string that OrderListFragment.onResponse
        // matches to recognise the reply, report the result and rebuild the list.
        parent.adapter.fragment.post("http://203.0.113.10/api/unneed/order/close",
                params, "http://203.0.113.10/api/unneed/order/close");
    }
}
