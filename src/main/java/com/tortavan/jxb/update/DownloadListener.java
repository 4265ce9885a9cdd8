/*
 * Callbacks a downloader fires while polling its transfer, ending in finish, error or cancel.
 */
package com.tortavan.jxb.update;

public interface DownloadListener {
    void onStart();
    void onProgress(int total, int downloaded);
    void onFinished(String filePath);
    void onError();
    void onCancel();
}
