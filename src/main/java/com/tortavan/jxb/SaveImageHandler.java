package com.tortavan.jxb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.tortavan.jxb.util.ImageCompressor;

import java.io.File;

import cz.msebera.android.httpclient.Header;

class SaveImageHandler extends FileAsyncHttpResponseHandler {

    final SaveImageClickListener parent;

    SaveImageHandler(SaveImageClickListener parent, File file) {
        super(file);
        this.parent = parent;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        // Runs only while the fragment's isVisible() check passes; clearing httpClient marks the download
        // as finished so another save can start.
        if (parent.listener.target.fragment.isVisible()) {
            parent.listener.target.fragment.httpClient = null;
            parent.listener.target.fragment.showToast("保存失败");
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        // Ignored unless the fragment's isVisible() check passes, so no message or broadcast is sent from
        // a fragment that fails it.
        if (parent.listener.target.fragment.isVisible()) {
            parent.listener.target.fragment.httpClient = null;
            String imageType = ImageCompressor.detectImageTypeFromFile(file);
            // Files whose type cannot be detected are saved with a jpg extension.
            if (imageType == null)
                imageType = "jpg";
            File outFile = new File(file.getParentFile(), parent.listener.fileName + "." + imageType);
            // The result of renameTo is not checked, so the message and scan below use outFile
            // even if the rename failed.
            file.renameTo(outFile);
            parent.listener.target.fragment.showToast("图片已保存到:" + outFile.getPath());

            Context context = parent.listener.target.fragment.getActivity();
            // Asks the media scanner to index the renamed file so it appears in the gallery.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile));
            context.sendBroadcast(scanIntent);
        }
    }
}
