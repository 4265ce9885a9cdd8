/*
 * Set on the content detail header; onClick has an empty body, so header taps do nothing.
 */
package com.tortavan.jxb.content;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

    final ContentDetailActivity activity;

    HeaderClickListener(ContentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
