/*
 * Resets the blank view and the fragment's indicator to their loading state, then reloads the list
 * from the start.
 */
package com.tortavan.jxb.product;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class RetryClickListener implements View.OnClickListener {
    final MarketFragment fragment;

    RetryClickListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ListStateHelper.showLoading(fragment.blankView);
        fragment.showLoading();
        fragment.reload();
    }
}
