/*
 * Handles the minus button on a cart row. It lowers the item's count right away, refreshes the
 * list and totals, and then sends the new count to the server. The fragment's response handler
 * undoes the change if the request fails.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;

import com.tortavan.jxb.R;
import com.tortavan.jxb.model.CartItem;

class QuantityMinusListener implements View.OnClickListener {
    final CartAdapter adapter;

    QuantityMinusListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CartItem cartItem = (CartItem) v.getTag();
        // A null tag means the button was never bound to an item, so the click is ignored.
        if (cartItem != null) {
            // Count never drops below 1; taking an item out of the cart is done by deleting it
            // through a long press.
            if (cartItem.count > 1) {
                // The count is changed before the request goes out, so the UI updates at once. For
                // example, a count of 3 shows 2 right away, and a failed response applies count -=
                // -1 to get back to 3.
                cartItem.count--;
                adapter.fragment.adapter.notifyDataSetChanged();
                adapter.fragment.showProgress(R.string.waiting);
                // The template string is also the response key, and -1 is the delta the response
                // handler takes back on failure.
                adapter.fragment.request(String.format("http://203.0.113.10/api/unneed/order/shoppingcart/changecount?id=%1$s&count=%2$s", cartItem.itemId, cartItem.count),
                        "http://203.0.113.10/api/unneed/order/shoppingcart/changecount?id=%1$s&count=%2$s", -1, cartItem);
            }
        }
    }
}
