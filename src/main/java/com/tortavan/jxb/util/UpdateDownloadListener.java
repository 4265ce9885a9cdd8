/*
 * Download button handler: it closes the dialog, stops any running AppUpdateService, sets the
 * static downloadUrl to this update's path and starts the service again.
 */
package com.tortavan.jxb.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tortavan.jxb.update.AppUpdateService;
import com.tortavan.jxb.update.UpdateInfo;

final class UpdateDownloadListener implements DialogInterface.OnClickListener {
    final Context context;
    final UpdateInfo updateInfo;


    UpdateDownloadListener(Context context, UpdateInfo updateInfo) {
        this.context = context;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        context.stopService(new Intent(context, AppUpdateService.class));
        // The intent carries no extras, so the path goes through the static field, set after the
        // stop and before the start.
        AppUpdateService.downloadUrl = updateInfo.downloadPath;
        context.startService(new Intent(context, AppUpdateService.class));
    }
}
