package com.tortavan.jxb.common.photopick;

import android.net.Uri;

import java.io.IOException;

import com.tortavan.jxb.util.ImageCompressor;

/**
 * Files for camera shots.
 */
public class PhotoFileHelper {

    /** A new jpg file under the app's folder (ImageCompressor's), as a file:// Uri. */
    public static Uri createImageUri() throws IOException {
        return Uri.fromFile(ImageCompressor.createImageFile());
    }
}
