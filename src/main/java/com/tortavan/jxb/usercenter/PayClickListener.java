/*
 * Starts payment for the order tagged on an unpaid footer's pay button. payType 3 shows a waiting
 * indicator and hands the order id to AlipayHelper, whose result goes to the fragment's
 * responseHandler; payType 4 only shows a not-yet-available toast, and any other payType does
 * nothing.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.view.View.OnClickListener;

import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Order;
import com.tortavan.jxb.pay.AlipayHelper;

class PayClickListener  implements OnClickListener {
    final OrderListAdapter adapter;

    PayClickListener(OrderListAdapter parent) {
        this.adapter = parent;
    }


    public void onClick(View v) {
        Order order = (Order) v.getTag();
        if (order != null) {
            if (order.payType == 3) {
                adapter.fragment.showProgress(R.string.waiting);
                AlipayHelper pay = new AlipayHelper(adapter.fragment.getActivity(), adapter.fragment.responseHandler);
                pay.pay(order.id, 1);
            } else if (order.payType == 4){

                adapter.fragment.showToast("微信支付功能正在开发中...");
            }
        }
    }
}
