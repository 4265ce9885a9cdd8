package com.tortavan.jxb.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /** The app's folder on external storage, "tortavan_jxb" like ImageCompressor's. */
    public static File getRootDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "tortavan_jxb");
        dir.mkdirs();
        return dir;
    }

    public static File getFile(File dir, String name) {
        return new File(dir, name);
    }

    /** A public folder such as DIRECTORY_DOWNLOADS; throws when it can't be made. */
    public static File getPublicDirectory(String type) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    /** The file path of a file: or content: (MediaStore) uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
