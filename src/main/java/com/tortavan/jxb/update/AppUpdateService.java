/*
 * Downloads the update package and installs it, showing progress in notification 110.
 * UpdateTipActivity sets the static downloadUrl and starts the service. onCreate posts the
 * notification and starts a background task with the multi-thread downloader, falling back to the
 * single-thread one if that setup throws. Download callbacks are posted to the UpdateHandler
 * field, which updates the notification and calls showErrorNotification or onDownloadFinished;
 * each of those stops the service. onDestroy flags whichever downloader is running as cancelled.
 */
package com.tortavan.jxb.update;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tortavan.jxb.R;
import com.tortavan.jxb.util.AppUtils;
import com.tortavan.jxb.util.FileUtil;
import com.tortavan.jxb.util.Logger;

import java.io.File;

public class AppUpdateService extends Service {
    /**
     * Read only in onCreate, so it must be set before the service is started; null or blank makes
     * the service remove its notification and stop at once.
     */
    public static String downloadUrl = "";
    NotificationManager notificationManager = null;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Both downloaders are assigned by the download tasks on their worker threads; onDestroy reads
     * them to request cancellation.
     */
    SingleThreadDownloader urlDownloader;
    MultiThreadDownloader fileDownloader;
    @SuppressLint("HandlerLeak")
    Handler handler=new UpdateHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        RemoteViews contentView = new RemoteViews(getApplicationContext()
                .getPackageName(), R.layout.notify_download);
        contentView.setTextViewText(R.id.notify_download_percenttext, "0%");
        // Progress starts at 0 of 1000; UpdateHandler later replaces the maximum with the real
        // byte total.
        contentView.setProgressBar(R.id.notify_download_pb, 1000, 0, false);

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(
                R.drawable.notify_download).setContentTitle(
                getText(R.string.notification_title_downloading)).setContent(contentView)
                .setOngoing(true).setAutoCancel(true);

        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first clears any notification still under id 110 before the fresh one is
        // posted.
        notificationManager.cancel(110);
        notificationManager.notify(110, notificationBuilder.build());

        if (downloadUrl != null && downloadUrl.trim().length() > 0) {
            try {
                File dirFile = FileUtil
                        .getPublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                downloadToFile(downloadUrl, dirFile);
            } catch (Exception ex) {
                Logger.error(ex);
                // file error here, try to start downloading...
                startDownload(downloadUrl);
            }
        } else {
            notificationManager.cancel(110);
            this.stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (this.fileDownloader != null) {
            // Only flags are set here; the multi-thread downloader checks its flag once per 900 ms
            // pass and then interrupts its threads.
            this.fileDownloader.cancelled = true;
        }
        if (this.urlDownloader != null) {
            this.urlDownloader.cancelled = true;
        }
        super.onDestroy();
    }

    /**
     * Switches the notification to the failure icon and title, shows a toast and stops the
     * service; UpdateHandler calls it for message 10.
     */
    final void showErrorNotification(){
        notificationBuilder
                .setSmallIcon(R.drawable.notify_download_fail);
        notificationBuilder.setContentTitle(getText(R.string.notification_title_download_error));
        notificationBuilder.build().contentView.setImageViewResource(
                R.id.notify_download_icon,
                R.drawable.notify_download_fail);
        notificationManager.notify(110, notificationBuilder.build());
        Toast.makeText(getApplicationContext(),
                R.string.toast_download_error, Toast.LENGTH_SHORT)
                .show();
        this.stopSelf();
    }

    /**
     * 文件下载完毕.
     */
    void onDownloadFinished(File downloadFile) {
        // UpdateHandler has already shown 100% before calling this, so the notification is removed
        // before the installer is launched.
        notificationManager.cancel(110);
        Toast.makeText(getApplicationContext(),
                R.string.toast_download_finish, Toast.LENGTH_SHORT).show();
        // 启动安装界面.
        AppUtils.installApk(getApplicationContext(),
                downloadFile);
        this.stopSelf();
    }

    /**
     * Fallback path: runs UrlDownloadTask on a new thread, which stores its downloader in
     * urlDownloader.
     */
    protected void startDownload(String downloadUrl) {
        Thread task = new Thread(new UrlDownloadTask(this, downloadUrl));
        task.start();
    }
    /**
     * Runs FileDownloadTask on a new thread; the file is written as tortavan_jxb.apk inside
     * targetDir.
     */
    protected void downloadToFile(String downloadUrl,File targetDir){
        Thread task = new Thread(new FileDownloadTask(this, downloadUrl, targetDir));
        task.start();
    }
}
