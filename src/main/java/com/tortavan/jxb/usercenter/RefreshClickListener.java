/*
 * Retry action for the order list's empty state: it clears the blank view, shows loading and
 * reloads, which marks a refresh and requests the list again.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.view.View.OnClickListener;

import com.tortavan.jxb.common.ListStateHelper;

class RefreshClickListener implements OnClickListener {
    final OrderListFragment fragment;

    RefreshClickListener(OrderListFragment parent) {
        this.fragment = parent;
    }


    public void onClick(View v) {
        ListStateHelper.reset(fragment.blankView);
        fragment.showLoading();
        fragment.reload();
    }
}
