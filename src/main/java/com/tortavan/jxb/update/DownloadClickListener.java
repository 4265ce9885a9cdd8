/*
 * On click, starts the download service with the prompt's update URL and then closes the prompt.
 */
package com.tortavan.jxb.update;

import android.view.View;

class DownloadClickListener implements View.OnClickListener{
    final UpdateTipActivity activity;

    DownloadClickListener(UpdateTipActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startUpdateService();
        activity.finish();
    }
}
