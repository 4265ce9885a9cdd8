/*
 * Does nothing on click; UpdateTipActivity passes it as the dialog builder's positive-button
 * listener.
 */
package com.tortavan.jxb.update;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener{
    final UpdateTipActivity activity;
    EmptyDialogClickListener(UpdateTipActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 空方法.
    }
}
