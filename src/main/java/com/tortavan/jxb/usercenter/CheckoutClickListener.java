/*
 * Handles the checkout button. Without a login it hands off to the app's login requirement. With a
 * login it opens order creation with a flag saying the order comes from the shopping cart.
 */
package com.tortavan.jxb.usercenter;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.model.UserAccount;
import com.tortavan.jxb.order.OrderCreateActivity;
import com.tortavan.jxb.util.AppUtils;

class CheckoutClickListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    CheckoutClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {


        if (!UserAccount.isLoggedIn()) {
            AppUtils.requireLogin(fragment.getActivity());
        } else {
            Intent intent = new Intent(fragment.getActivity(), OrderCreateActivity.class);
            // The boolean extra tells the order screen where the order comes from; it carries no
            // item data.
            intent.putExtra("EXTRA_SHOPPINGCART", true);
            fragment.startActivity(intent);
        }


    }
}
