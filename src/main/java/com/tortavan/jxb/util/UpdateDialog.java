package com.tortavan.jxb.util;

import android.content.Context;
import android.support.v7.app.r;

import com.tortavan.jxb.update.UpdateInfo;

public final class UpdateDialog {

    public static void showUpdateDialog(Context context, UpdateInfo info) {

        r builder = new r(context);
        builder.a("软件版本更新");
        builder.b(info.message);
        builder.a("下载", new UpdateDownloadListener(context, info));
        // Not cancelable, so a forced update cannot be dismissed by back or tapping outside.
        builder.a(false);

        // Only optional updates get the "以后再说" button.
        if (!info.forced) {
            builder.b("以后再说", new DismissListener());
        }

        builder.c();
    }
}
