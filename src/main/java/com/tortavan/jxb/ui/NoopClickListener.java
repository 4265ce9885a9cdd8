/*
 * Click listener that keeps a page loader reference but ignores every click.
 */
package com.tortavan.jxb.ui;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final PageLoader controller;

    NoopClickListener(PageLoader pageLoader) {
        this.controller = pageLoader;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }
}
