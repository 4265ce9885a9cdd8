/*
 * Handles a tap on a cart row's increment control. It raises the tagged item's count by one and
 * redraws the fragment's list, then shows a waiting indicator and sends the new count to the
 * change-count endpoint.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;

import com.tortavan.jxb.R;
import com.tortavan.jxb.model.CartItem;

class CartCountListener implements View.OnClickListener {
    final CartAdapter adapter;

    CartCountListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CartItem cartItem = (CartItem) v.getTag();
        if (cartItem != null) {
            // The count changes locally before the server answers, so a count of 2 shows as 3 at
            // once and the request carries count=3.
            cartItem.count ++;
            adapter.fragment.adapter.notifyDataSetChanged();
            adapter.fragment.showProgress(R.string.waiting);
            adapter.fragment.request(String.format("http://203.0.113.10/api/unneed/order/shoppingcart/changecount?id=%1$s&count=%2$s", cartItem.itemId, cartItem.count),
                    "http://203.0.113.10/api/unneed/order/shoppingcart/changecount?id=%1$s&count=%2$s",
                    1,
                    cartItem);
        }
    }
}
