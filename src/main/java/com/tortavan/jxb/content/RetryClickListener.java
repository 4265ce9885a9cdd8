/*
 * Retries a failed detail load: it puts the blank area back into its loading state, shows the
 * activity's loading indicator, then requests the content again.
 */
package com.tortavan.jxb.content;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class RetryClickListener implements View.OnClickListener {

    final ContentDetailActivity activity;

    RetryClickListener(ContentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ListStateHelper.showLoading(activity.blankView);
        activity.showLoading();
        activity.reload();
    }

}
