/*
 * Runs the fallback download on a thread started by AppUpdateService.startDownload, storing its
 * SingleThreadDownloader in the service so onDestroy can cancel it.
 */
package com.tortavan.jxb.update;

class UrlDownloadTask implements Runnable{
    final AppUpdateService service;
    final String url;

    UrlDownloadTask(AppUpdateService service,String url){
        this.service=service;
        this.url=url;
    }

    @Override
    public void run() {
        service.urlDownloader = new SingleThreadDownloader(
                url);
        // A non-positive contentLength, or an exception from download, is reported as error 10.
        if (service.urlDownloader.contentLength <= 0) {
            service.handler.sendEmptyMessage(10);
        } else {
            try {
                service.urlDownloader
                        .download(new UrlDownloadListener(this),
                                service.getApplicationContext());
            } catch (Exception ex) {
                service.handler.sendEmptyMessage(10);
            }
        }
    }
}
