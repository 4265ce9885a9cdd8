/*
 * Retries loading the cart after a failure shown in the blank view: it resets that view, shows the
 * loading state and refetches the list.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class RetryClickListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    RetryClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListStateHelper.reset(fragment.blankView);
        fragment.showLoading();
        fragment.loadCart();
    }
}
