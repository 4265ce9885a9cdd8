/*
 * Compresses images into new files and identifies image types from their leading bytes.
 * compressImage copies a source that is under the size limit. A larger source is decoded into a
 * downsampled bitmap and re-encoded as JPEG at falling quality until it fits. In both cases the
 * output goes to a fresh file from createImageFile. compressImageFromUri first turns the Uri into
 * a path with FileUtil. calculateSampleSize chooses the decode factor for each ScaleMode. The
 * detect methods read up to eight bytes from a file or stream and test them against the JPEG, GIF,
 * PNG and BMP checks, in that order.
 */
package com.tortavan.jxb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCompressor {

    /**
     * FIT_INSIDE keeps doubling while either half dimension exceeds its target, and CROP only
     * while both do. Without optimizeQuality, plain integer division is used instead, so targets
     * must be positive. Example for 4000x3000 into 720x1280: FIT_INSIDE goes 1, 2, 4 and stops
     * when the halves reach 500x375, giving 4. CROP stops at 2 because 750 no longer exceeds 1280.
     * The division branch gives max(5, 2) = 5 and min(5, 2) = 2.
     */
    public static int calculateSampleSize(int width, int height, int targetWidth, int targetHeight, ScaleMode scaleType, boolean optimizeQuality) {

        int factor = 1;

        switch (scaleType) {
            case FIT_INSIDE:

                if (optimizeQuality) {

                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    while ((halfWidth / factor > targetWidth) ||
                            (halfHeight / factor > targetHeight)) {
                        factor *= 2;
                    }
                } else {

                    factor = Math.max(width / targetWidth, height / targetHeight);
                }
                break;
            case CROP:

                if (optimizeQuality) {

                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    while ((halfWidth / factor > targetWidth) &&
                            (halfHeight / factor > targetHeight)) {
                        factor *= 2;
                    }
                } else {
                    
                    factor = Math.min(width / targetWidth, height / targetHeight);
                }
                break;
            default:
                break;
        }

        // An image smaller than the target gives 0 in the division branch. That 0 is raised to 1,
        // which means decoding at full size.
        return factor >= 1 ? factor : 1;
    }


    public static File createImageFile() throws IOException {

        final String TAG = "tortavan_jxb";

        // Files go to a "tortavan_jxb" folder on external storage; throws if it or the file cannot
        // be created.
        File dir = new File(Environment.getExternalStorageDirectory(), "tortavan_jxb");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.d(TAG, "failed to create directory");
                throw new IOException("failed to create directory " + dir);
            }
        }

        // createTempFile adds random digits after the timestamp, so two calls in the same second
        // still get distinct names.
        return File.createTempFile("IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), ".jpg", dir);
    }

    public static String compressImageFromUri(Context context, Uri uri,
                                              int maxFileSize) throws IOException {

        // maxFileSize is in kilobytes, as in compressImage.
        return compressImage(FileUtil.getPathFromUri(context, uri), maxFileSize);
    }

    /*
     * 判断图片类型
     */

    public static String detectImageTypeFromFile(File file) {
        String result = null;
        // Returns null for a null or missing file, a read error or an unknown signature. The
        // opened stream is closed by detectImageTypeFromStream.
        if (file != null && file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                result = detectImageTypeFromStream(fis);
            } catch (IOException e) {
            }
        }
        return result;
    }

    public static String detectImageTypeFromStream(InputStream fis) {
        String result = null;
        // Eight bytes cover the longest signature checked (PNG). After a short read the unread
        // bytes stay zero, so the eight-byte PNG check fails.
        byte[] bytes = new byte[8];

        if (fis != null) {
            try {
                fis.read(bytes);
                result = ImageCompressor.detectImageType(bytes);
            } catch (IOException e) {

            } finally {
                // Closes the caller's stream here, whether or not the read succeeded.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public static String compressImage(String srcFileName, int maxFileSize) throws IOException {

        File image = new File(srcFileName);
        long size = image.length();
        // maxFileSize is in kilobytes, so 200 means 204800 bytes. A file of exactly that size is
        // compressed as well, because the test is >=.
        int maxSize = maxFileSize * 1024;

        File file = null;
        // 超过大小限制时压缩，否则直接复制
        if (size >= maxSize) {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight and returns no bitmap, so the
            // pixels are not loaded before the sample size is known.
            newOpts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(srcFileName, newOpts);

            // With these targets, a 4000x3000 photo gets factor 2 and decodes at 2000x1500.
            newOpts.inSampleSize = calculateSampleSize(
                    newOpts.outWidth,
                    newOpts.outHeight,
                    720,
                    1280,
                    ScaleMode.CROP, true);    //画质优先
            // Must be cleared before the second decode, which loads the pixels at the chosen
            // sample size.
            newOpts.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(srcFileName, newOpts);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            int length = stream.toByteArray().length;

            // Quality drops by 10 until the JPEG fits, down to 0 at the least.
            while (length > maxSize && quality > 0) {
                // Clearing the buffer makes each measured length cover only the latest encoding.
                stream.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                length = stream.toByteArray().length;
            }

            // If even quality 0 is over the limit, that smallest encoding is written anyway.
            file = createImageFile();
            FileOutputStream out = new FileOutputStream(file);
            out.write(stream.toByteArray());
            out.close();

            Log.d("", "sss ok " + file.length());

            if (!bitmap.isRecycled()) {
                // Frees the pixel memory once its bytes are in the stream.
                bitmap.recycle();
            }
        } else {
            file = createImageFile();
            // A file under the limit is copied byte for byte, so it keeps its own format even
            // though the new name ends in .jpg.
            copyFile(image, file);
        }

        return file.getAbsolutePath();
    }

    public static String detectImageType(byte[] bytes) {

        return isJpeg(bytes) ? "jpg" :
                isGif(bytes) ? "gif" :
                        isPng(bytes) ? "png" :
                                isBmp(bytes) ? "bmp" : null;
    }

    public static void copyFile(File src, File dst) throws IOException {

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies the whole source in a single transferFrom starting at offset 0. Any error is
            // logged and rethrown, and both channels are closed in the finally block.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (Exception e) {
            Logger.error(e);
            throw e;
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    private static boolean isJpeg(byte[] bytes) {

        return bytes.length >= 2
                && bytes[0] == (byte) 0xFF
                && bytes[1] == (byte) 0xD8;
    }

    private static boolean isGif(byte[] bytes) {

        // Accepts both the 87a and 89a header versions.
        return bytes.length >= 6
                && bytes[0] == (byte) 'G'
                && bytes[1] == (byte) 'I'
                && bytes[2] == (byte) 'F'
                && bytes[3] == (byte) '8'
                && (bytes[4] == (byte) '7' || bytes[4] == (byte) '9')
                && bytes[5] == (byte) 'a';
    }

    private static boolean isPng(byte[] bytes) {

        // All eight bytes must match, so any shorter input fails.
        return bytes.length >= 8
                && bytes[0] == (byte) 0x89
                && bytes[1] == (byte) 'P'
                && bytes[2] == (byte) 'N'
                && bytes[3] == (byte) 'G'
                && bytes[4] == (byte) 0x0D
                && bytes[5] == (byte) 0x0A
                && bytes[6] == (byte) 0x1A
                && bytes[7] == (byte) 0x0A;
    }

    private static boolean isBmp(byte[] bytes) {

        return bytes.length >= 2
                && bytes[0] == (byte) 'B'
                && bytes[1] == (byte) 'M';
    }
}
