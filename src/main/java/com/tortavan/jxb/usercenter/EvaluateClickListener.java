/*
 * Opens the evaluation screen for the order tagged on a product row's evaluate button, passing the
 * whole Order under "EXTRA_DATA", which compiles only because Order is Serializable or Parcelable.
 */
package com.tortavan.jxb.usercenter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.tortavan.jxb.model.Order;
import com.tortavan.jxb.product.EvaluateAddActivity;

class EvaluateClickListener implements OnClickListener {
    final OrderListAdapter adapter;

    EvaluateClickListener(OrderListAdapter parent) {
        this.adapter = parent;
    }


    public void onClick(View v) {
        Order order = (Order) v.getTag();
        if (order != null) {
            Intent intent = new Intent(adapter.fragment.getActivity(), EvaluateAddActivity.class);
            intent.putExtra("EXTRA_DATA", order);
            adapter.fragment.startActivity(intent);
        }
    }
}
