/*
 * Handles taps on an order's cancel button by reading the Order stored in the button's tag and
 * asking the fragment to confirm before anything is sent.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.view.View.OnClickListener;

import com.tortavan.jxb.model.Order;

class CancelOrderClickListener  implements OnClickListener {
    final OrderListAdapter adapter;

    CancelOrderClickListener(OrderListAdapter parent) {
        this.adapter = parent;
    }


    public void onClick(View v) {
        Order order = (Order) v.getTag();
        // A button with no tagged order is ignored.
        if (order != null) {
            // 弹出选择框
            adapter.fragment.showConfirmDialog("提示", "确认取消该订单？", new ConfirmCancelListener(this, order));
        }
    }
}
