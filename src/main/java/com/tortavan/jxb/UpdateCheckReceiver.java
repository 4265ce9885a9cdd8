/*
 * Receives broadcasts and, only for the background update-check action, shows an update dialog on
 * the main activity using the UpdateInfo carried in the intent.
 */
package com.tortavan.jxb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortavan.jxb.update.UpdateInfo;
import com.tortavan.jxb.util.UpdateDialog;

final class UpdateCheckReceiver extends BroadcastReceiver {
    final MainActivity activity;

    UpdateCheckReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.tortavan.jxb.action.CHECKUPDATE_BACKGROUND".equals(intent.getAction())) {
            // The "data" extra is expected to hold an UpdateInfo; a missing extra yields null,
            // which is handed to the dialog unchanged.
            UpdateInfo info = (UpdateInfo) intent.getSerializableExtra("data");
            UpdateDialog.showUpdateDialog(activity, info);
        }
    }
}
