/*
 * Shows an update prompt with the release description and a download button. The dialog cannot be
 * cancelled with back or an outside touch. The "later" button is added only for optional updates,
 * so a required update leaves download as the only button.
 */
package com.tortavan.jxb.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.tortavan.jxb.update.UpdateInfo;

public final class UpdateDialog {

    public static void showUpdateDialog(Context context, UpdateInfo info) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件版本更新");
        builder.setMessage(info.description);
        builder.setPositiveButton("下载", new UpdateDownloadListener(context, info));
        builder.setCancelable(false);

        if (!info.required) {
            builder.setNegativeButton("以后再说", new DismissListener());
        }

        builder.show();
    }
}
