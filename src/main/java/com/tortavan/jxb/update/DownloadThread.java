/*
 * Fetches one byte range of a URL into a RandomAccessFile on its own thread and reports each chunk
 * it writes to the owning MultiThreadDownloader. The owner watches the public flags. finished is
 * set only when the copy loop ends without cancellation, and state becomes -1 on any exception.
 * Code outside can set cancelled, which stops the copy before the next read. The file is closed
 * when the thread ends, whatever the outcome.
 */
package com.tortavan.jxb.update;

import com.tortavan.jxb.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One part of a MultiThreadDownloader download: the bytes [startPos, startPos + blockSize) of the
 * URL, fetched with a Range request into the file (already positioned at startPos).
 */
public class DownloadThread extends Thread {
    private final MultiThreadDownloader owner;
    private final URL url;
    private final RandomAccessFile file;
    private final int blockSize;
    private final int startPos;
    public boolean finished = false;
    /**
     * -1 after an error.
     */
    public int state = 0;
    public boolean cancelled = false;

    public DownloadThread(MultiThreadDownloader owner, URL url, RandomAccessFile file, int blockSize, int startPos) {
        this.owner = owner;
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.startPos = startPos;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // HTTP range ends are inclusive: a startPos of 0 with a blockSize of 1000 asks for
            // bytes=0-999.
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + (startPos + blockSize - 1));
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int remaining = blockSize;
            int n;
            while (!cancelled && remaining > 0
                    && (n = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
                file.write(buffer, 0, n);
                remaining -= n;
                owner.addDownloadedBytes(n);
            }
            in.close();
            finished = !cancelled;
        } catch (Exception ex) {
            Logger.error(ex);
            state = -1;
        } finally {
            try {
                file.close();
            } catch (IOException ex) {
                Logger.error(ex);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
