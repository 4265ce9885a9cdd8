/*
 * Set on the buy footer, so taps on the footer outside its button do nothing.
 */
package com.tortavan.jxb.content;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final ContentDetailActivity activity;

    FooterClickListener(ContentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 吞噬点击事件
    }
}
