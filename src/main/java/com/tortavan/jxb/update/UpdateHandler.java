/*
 * Applies download events to the service's notification on the handler's thread. Message 0 carries
 * total and current byte counts for the percentage and the bar. Message 1 carries the finished
 * file path and hands it to onDownloadFinished, and 10 switches to the error notification. Any
 * other code, including the 5 sent on cancel, is ignored.
 */
package com.tortavan.jxb.update;

import android.os.Handler;
import android.os.Message;

import com.tortavan.jxb.R;

import java.io.File;

class UpdateHandler extends Handler{
    final AppUpdateService service;
    UpdateHandler(AppUpdateService service){
        this.service=service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int total = msg.getData().getInt("total");
                int current = msg.getData().getInt("current");
                service.notificationBuilder
                        .build()
                        .contentView
                        .setTextViewText(
                                R.id.notify_download_percenttext,
                                (int) (((float) current / total) * 100.0f) + "%");
                service.notificationBuilder.build().contentView.setProgressBar(
                        R.id.notify_download_pb, total, current, false);
                service.notificationManager.notify(110,
                        service.notificationBuilder.build());
                break;
            case 1:
                String filePath = msg.getData().getString("filePath");
                service.notificationBuilder.build().contentView
                        .setTextViewText(R.id.notify_download_percenttext,
                                "100%");
                service.notificationBuilder.build().contentView.setProgressBar(
                        R.id.notify_download_pb, 1000, 1000, false);
                service.notificationManager.notify(110,
                        service.notificationBuilder.build());
                service.onDownloadFinished(new File(filePath));
                break;
            case 10:
                service.showErrorNotification();
                break;
            default:
                break;
        }
    }
}
