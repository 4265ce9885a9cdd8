package com.tortavan.jxb.ui;

import android.view.View;

/**
 * A tap on the footer while more pages remain: callback first, then load, as on a retry.
 */
class LoadMoreClickListener implements View.OnClickListener {
    final ConfirmCallback callback;
    final PageLoader controller;

    LoadMoreClickListener(PageLoader pageLoader, ConfirmCallback callback) {
        this.controller = pageLoader;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.callback.onConfirm();
        this.controller.load();
    }
}
