package com.tortavan.jxb.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh: hands the gesture to the page's onRefresh.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Object page;

    RefreshListener(Object page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        if (page instanceof BaseFragment) {
            ((BaseFragment) page).onRefresh();
        } else {
            ((BaseActivity) page).onRefresh();
        }
    }
}
