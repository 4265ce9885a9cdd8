/*
 * Set on the special page's header view; its onClick body is empty, so header taps do nothing.
 */
package com.tortavan.jxb.content.special;

import android.view.View;

class SpecialHeaderClickListener implements View.OnClickListener {

    final ContentSpecialDetailActivity activity;

    SpecialHeaderClickListener(ContentSpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
