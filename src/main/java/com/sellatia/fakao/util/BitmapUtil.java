/*
 * Prepares picked or captured pictures: resolves a picker Uri to a readable file path, reads image
 * dimensions, and writes a downscaled JPEG copy for upload. Each decode starts with a bounds-only
 * pass. That way a picture is measured without loading its pixels, and the full decode happens
 * only once the sample size is known.
 */
package com.sellatia.fakao.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picked and taken pictures: their paths, sizes and upload copies.
 */
public class BitmapUtil {

    /** 上传图片的最长边 */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a JPEG copy of src into dst, scaled down so its longer side is at most 1280 px, and
     * returns dst. dst stays empty when src is not a readable image.
     */
    public static File compressImage(File src, File dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        int sample = 1;
        // inSampleSize shrinks each side by that factor and goes in powers of two. A 4000 px side
        // gives 2000, then 1000, so the sample is 4 and the result is about 1000 px. When the file
        // is unreadable, the bounds stay at -1 and the loop stops at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Because sampling uses only powers of two, the longer side can end well below 1280 rather
        // than exactly at it.
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            return dst;
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            // Quality 80 of 100. The finally block recycles the bitmap whether or not the write
            // succeeded, since nothing uses it afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
        return dst;
    }

    /**
     * Width and height in pixels of an image file; {0, 0} when it cannot be read.
     */
    public static int[] getImgWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Math.max turns the -1 that a failed decode leaves in outWidth and outHeight into 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * A file path for a picked content or file Uri. When the provider gives no path, the content
     * is copied into the app cache and that copy's path is returned; null on failure.
     */
    public static String getUriPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // The DATA column may hold a direct file path. It is returned only when it is non-null and
        // the file exists; otherwise the content is copied below.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.getString(index) != null && new File(cursor.getString(index)).exists()) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timestamp in the name keeps successive picks from overwriting each other's copies in
        // the cache directory.
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
