/*
 * Streams a URL over one connection to a fixed file in the app's files directory; the constructor
 * opens and checks that connection. The constructor stores contentLength only for an HTTP 200
 * answer. download then copies the body, reports progress to the listener, and ends with either
 * onCancel or onFinished with the file's path. Setting cancelled from another thread stops the
 * copy at the next buffer.
 */
package com.tortavan.jxb.update;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk in one request into the app's files directory (used when the public download
 * directory cannot be had).
 */
public class SingleThreadDownloader {
    public int contentLength = 0;
    public boolean cancelled = false;
    private HttpURLConnection conn;

    public SingleThreadDownloader(String urlStr) {
        try {
            // Whitespace around the URL and any newlines inside it are stripped before it is
            // opened.
            conn = (HttpURLConnection) new URL(urlStr.trim().replace("\n", "")).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                contentLength = conn.getContentLength();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void download(DownloadListener listener, Context context) throws Exception {
        File file = new File(context.getFilesDir(), "tortavan_jxb.apk");
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        listener.onStart();
        byte[] buffer = new byte[8192];
        int downloaded = 0;
        long lastReport = 0;
        int n;
        try {
            while (!cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downloaded += n;
                // lastReport starts at 0, so the first chunk always reports. Later chunks report
                // only after more than 900 ms have passed since the previous report, so the last
                // bytes may never be reported before onFinished.
                if (System.currentTimeMillis() - lastReport > 900) {
                    lastReport = System.currentTimeMillis();
                    listener.onProgress(contentLength, downloaded);
                }
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        if (cancelled) {
            listener.onCancel();
        } else {
            listener.onFinished(file.getAbsolutePath());
        }
    }
}
