package com.tortavan.jxb.ui;

import android.view.View;

/**
 * Same order as the plain confirm listener: callback first, then load; the click itself dismisses
 * nothing here.
 */
class ConfirmAndDismissClickListener implements View.OnClickListener {
    final ConfirmCallback callback;
    final PageLoader controller;

    ConfirmAndDismissClickListener(PageLoader pageLoader, ConfirmCallback callback) {
        this.controller = pageLoader;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.callback.onConfirm();
        this.controller.load();
    }
}
