/*
 * Retry handler for OrderCreateFragment: a click returns the blank layout to its loading state and
 * restarts the order flow from the default address request.
 */
package com.tortavan.jxb.order;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class AddressRefreshListener implements View.OnClickListener {
    final OrderCreateFragment fragment;

    AddressRefreshListener(OrderCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListStateHelper
                .showLoading(fragment.blankLayout);
        fragment.showLoading();
        fragment.requestDefaultAddress();
    }
}
