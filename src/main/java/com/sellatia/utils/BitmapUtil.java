/*
 * Image helpers: write Base64 data to a file, turn a uri into a readable file path, save a bitmap
 * as a JPEG, shrink a bitmap, and crop it to a centred square. Methods that produce files return
 * an absolute path, or null on failure, and name new files with the current time in milliseconds.
 * comp and imageCrop return bitmaps and never recycle the bitmap passed in.
 */
package com.sellatia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片处理：压缩、裁剪、保存
 */
public class BitmapUtil {

    // 压缩后的目标大小和最长边
    private static final int MAX_KB = 200;
    private static final int MAX_SIDE = 1280;

    /**
     * base64 图片写入文件，返回文件路径，失败返回 null
     *
     * @param file 为空时写入缓存目录，用当前时间命名
     */
    public static String base64ToFile(Context context, String base64, File file) {
        if (file == null) {
            // Uses the external cache directory and falls back to the internal cache when that is
            // null. The file gets a .png name whatever format the decoded bytes hold.
            file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "img_" + System.currentTimeMillis() + ".png");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Base64.decode throws IllegalArgumentException on malformed input; it is caught
            // together with IOException, so both give null.
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return file.getAbsolutePath();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * content/file uri 转本地文件路径；content uri 查不到路径时复制到缓存目录
     */
    public static String getUriPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // The DATA column is tried first, and its path is used only if that file exists, because
        // the column can be empty or name a file that is not there. Any query exception is ignored
        // and falls through to copying.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // Fallback: copies the stream into the internal cache under a timestamped name without an
        // extension. Each call makes a new copy, and nothing here deletes it.
        File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; the > 0 test also stops on a zero-byte
            // read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 保存为 jpg 到应用的图片目录，返回路径，失败返回 null
     */
    public static String saveBitmapToSDCard(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        // Uses the app-specific external Pictures directory, or files/Pictures in internal storage
        // when that is null.
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Encodes at JPEG quality 90 whatever the bitmap's source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 缩小到最长边不超过 MAX_SIDE，再降低质量直到不超过 MAX_KB
     */
    public static Bitmap comp(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // For example, 4000×3000 is scaled by 0.32 to 1280×960, while 1000×800 is left at its
        // size.
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = MAX_SIDE / (float) side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Lowers quality by 10 per pass while the output is over 200 KB, stopping at 10.
        // out.size()/1024 truncates, so 200.9 KB counts as 200 and passes, and at quality 10 the
        // result can still be larger than 200 KB.
        while (out.size() / 1024 > MAX_KB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // The result is a decoded JPEG, so any alpha channel is lost; if decoding returns null,
        // the possibly scaled bitmap is returned instead.
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        return result != null ? result : bitmap;
    }

    /**
     * 居中裁剪为正方形
     */
    public static Bitmap imageCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        // For example, 800×600 gives a side of 600 with an x offset of 100 and a y offset of 0.
        return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
    }
}
