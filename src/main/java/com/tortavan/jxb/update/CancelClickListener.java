/*
 * Closes the update prompt without starting a download when the cancel button is clicked.
 */
package com.tortavan.jxb.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
    final UpdateTipActivity activity;
    CancelClickListener(UpdateTipActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
