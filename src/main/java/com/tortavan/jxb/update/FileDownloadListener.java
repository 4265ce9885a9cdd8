/*
 * Forwards multi-thread downloader callbacks to the service's UpdateHandler as messages, so the
 * notification changes on the handler's thread. Message 0 carries total and current bytes, 1
 * carries the finished file path, 10 reports an error and 5 a cancel. onStart sends nothing.
 */
package com.tortavan.jxb.update;

import android.os.Message;

class FileDownloadListener implements DownloadListener {
    final FileDownloadTask task;

    FileDownloadListener(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int totalBytes, int currentDownload) {
        Message message = task.service.handler.obtainMessage(0);
        message.getData().putInt("total", totalBytes);
        message.getData().putInt("current", currentDownload);
        task.service.handler.sendMessage(message);
    }

    @Override
    public void onFinished(String filePath) {
        Message message = task.service.handler.obtainMessage(1);
        message.getData().putString("filePath", filePath);
        task.service.handler.sendMessage(message);
    }

    @Override
    public void onError() {
        // Message 10 makes UpdateHandler show the failure notification and stop the service.
        task.service.handler.sendEmptyMessage(10);
    }

    @Override
    public void onCancel() {
        // UpdateHandler has no case for 5, so a cancel ends in its default branch with no effect.
        task.service.handler.sendEmptyMessage(5);
    }
}
