/*
 * Dialog button listener that closes the registration screen when pressed; it serves the
 * non-cancelable success dialog shown after submission.
 */
package com.tortavan.jxb.login;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    FinishDialogListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
