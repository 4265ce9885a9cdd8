/*
 * Runs on a thread started by AppUpdateService.downloadToFile. It builds a two-thread
 * MultiThreadDownloader and stores it in the service so onDestroy can cancel it.
 */
package com.tortavan.jxb.update;

import java.io.File;

class FileDownloadTask implements Runnable {
    final AppUpdateService service;
    final String url;
    final File file;

    FileDownloadTask(AppUpdateService service, String url, File file) {
        this.service = service;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        service.fileDownloader = new MultiThreadDownloader(this.url, file, 2);
        // contentLength is 0 after a failed or non-200 probe and -1 when the server sends no
        // length; all of these report error 10.
        if (service.fileDownloader.contentLength <= 0) {
            service.handler.sendEmptyMessage(10);
        } else {
            try {
                service.fileDownloader.download(new FileDownloadListener(this));
            } catch (Exception ex) {
                service.handler.sendEmptyMessage(10);
            }
        }
    }
}
