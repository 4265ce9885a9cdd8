/*
 * Click handler that runs the confirm callback and then asks the page loader to load, so the
 * callback's effects are in place before loading starts.
 */
package com.tortavan.jxb.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmCallback callback;
    final PageLoader controller;

    ConfirmClickListener(PageLoader pageLoader, ConfirmCallback confirmCallback) {
        this.controller = pageLoader;
        this.callback = confirmCallback;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.callback.onConfirm();
        this.controller.load();
    }
}
