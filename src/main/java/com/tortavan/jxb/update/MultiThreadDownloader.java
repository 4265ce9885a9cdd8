/*
 * Downloads one URL into tortavan_jxb.apk by splitting it into equal byte ranges, one
 * DownloadThread per range. The constructor sends a probe GET to learn the length and size the
 * blocks. download then starts the threads and polls them every 900 ms, reporting progress,
 * cancellation, failure or completion through a DownloadListener. downloadedBytes grows only
 * through addDownloadedBytes.
 */
package com.tortavan.jxb.update;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultiThreadDownloader {
    private int downloadedBytes = 0;
    /**
     * 文件的总大小.
     */
    public int contentLength = 0;
    private URL url;
    private int blockSize;
    private File targetFile;
    public DownloadThread[] threads;
    /**
     * Set from another thread to request a stop; the polling loop checks it once per pass.
     */
    public boolean cancelled = false;

    public MultiThreadDownloader(String urlStr, File localDir, int threadNumber) {
        // 去掉不安全的字符串
        urlStr = urlStr.trim().replace("\n", "");
        try {
            this.url = new URL(urlStr);
            if (!localDir.exists()) {
                localDir.mkdirs();
            }
            threads = new DownloadThread[threadNumber];
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty(
                    "Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", urlStr);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // If the probe isn't 200 or throws, contentLength stays 0 and targetFile stays null,
            // so callers must check contentLength before calling download. getContentLength gives
            // -1 for an unknown length.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                contentLength = conn.getContentLength();
                this.targetFile = new File(localDir, "tortavan_jxb.apk");
                // The +1 keeps the blocks covering the whole file despite integer division.
                // Example: 1000 bytes over 2 threads gives 501, with ranges starting at 0 and 501
                // that span 1002 bytes.
                blockSize = (contentLength / threads.length) + 1;
            }
            conn.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int download(DownloadListener listener) throws IOException,
            InterruptedException {
        RandomAccessFile fos;
        for (int i = 0; i < threads.length; i++) {
            // Each thread gets its own handle on the same file, pre-sized to contentLength and
            // positioned at its block start, so no file pointer is shared between threads.
            fos = new RandomAccessFile(this.targetFile, "rw");
            if (contentLength > 0) {
                fos.setLength(contentLength);
            }
            fos.seek(i * this.blockSize);
            threads[i] = new DownloadThread(this, url, fos, blockSize,
                    i * blockSize);
            threads[i].setPriority(7);
            threads[i].start();
        }

        if (listener != null) {
            listener.onStart();
        }
        boolean notFinished = true;
        boolean notError = true;
        // The loop ends on cancel, when any thread reports state -1, or once every thread is
        // finished.
        while (notFinished && notError) {
            Thread.sleep(900);
            // Cancellation interrupts and flags every started thread, then reports onCancel. The
            // cancelled test after the loop then keeps onFinished from firing.
            if (this.cancelled) {
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null) {
                        threads[i].interrupt();
                        threads[i].cancelled = true;
                    }
                }
                if (listener != null) {
                    listener.onCancel();
                }
                notFinished = false;
                break;
            }
            // Assume done, then let any unfinished thread set this back. A thread with state -1
            // aborts all threads and ends the loop as an error.
            notFinished = false;
            for (int i = 0; i < threads.length; i++) {
                if (threads[i] != null && !threads[i].finished) {
                    notFinished = true;

                    if (threads[i].state == -1) {
                        for (int t = 0; t < threads.length; t++) {
                            if (threads[t] != null) {
                                threads[t].interrupt();
                                threads[t].cancelled = true;
                            }
                        }
                        notError = false;
                        notFinished = true;
                        break;
                    }
                }
            }
            if (listener != null) {
                // Progress is reported after each pass, including the one that ends in an error.
                listener.onProgress(contentLength, downloadedBytes);
            }
        }
        // An error takes precedence over completion; a fully finished run fires onFinished with
        // the file's absolute path.
        if (!notError) {
            if (listener != null) {
                listener.onError();
            }
        } else if (!notFinished && !this.cancelled) {
            if (listener != null) {
                listener.onFinished(this.targetFile.getAbsolutePath());
            }
        }
        return downloadedBytes;
    }
    /**
     * Synchronized so concurrent callers don't lose counts.
     */
    protected synchronized void addDownloadedBytes(int count) {
        this.downloadedBytes += count;
    }
}
