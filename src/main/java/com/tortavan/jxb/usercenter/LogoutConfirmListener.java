/*
 * Runs when the logout confirmation is accepted: it closes the dialog, shows a waiting indicator,
 * and has the activity call the logout endpoint, whose response clears the stored account.
 */
package com.tortavan.jxb.usercenter;

import android.content.DialogInterface;

import com.tortavan.jxb.R;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final UserDetailEditActivity activity;

    LogoutConfirmListener(UserDetailEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showProgress(R.string.waiting);
        activity.request("http://203.0.113.1/logout", "http://203.0.113.1/logout");
    }
}
