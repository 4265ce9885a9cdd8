package com.tortavan.jxb.common.photopick;

import android.net.Uri;

import com.tortavan.jxb.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Files for camera shots.
 */
public class PhotoFileHelper {

    /** A new, not yet written jpg file under the app's folder, as a file:// Uri. */
    public static Uri createImageUri() {
        File dir = FileUtil.getRootDir();
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        return Uri.fromFile(FileUtil.getFile(dir, name));
    }
}
