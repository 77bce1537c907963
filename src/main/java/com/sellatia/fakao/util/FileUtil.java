package com.sellatia.fakao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sellatia.fakao.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * File sizes, copies and saved images of the legacy screens.
 */
public class FileUtil {

    /**
     * Human size with two decimals, e.g. 1536 gives "1.50KB"; null counts as 0.
     */
    public static String formatFileSize(long bytes) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (bytes <= 0) {
            return "0B";
        } else if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024d) + "KB";
        } else if (bytes < 1024 * 1024 * 1024) {
            return df.format(bytes / 1048576d) + "MB";
        }
        return df.format(bytes / 1073741824d) + "GB";
    }

    public static String formatFileSize(Integer size) {
        return formatFileSize(size == null ? 0L : size.longValue());
    }

    /**
     * Size of a file, or of everything under a directory, formatted; "0B" when the path is missing.
     */
    public static String getAutoFileOrFilesSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return formatFileSize(0L);
        }
        return formatFileSize(sizeOf(new File(path)));
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url.split("\\?")[0];
        return path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    /**
     * Icon for a file by its extension.
     */
    public static int getFileImg(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.file_zip;
            case "mp4":
            case "avi":
            case "mov":
            case "mkv":
            case "flv":
            case "3gp":
                return R.drawable.ic_file_video;
            case "mp3":
            case "wav":
            case "aac":
            case "m4a":
            case "amr":
                return R.drawable.ic_file_audio;
            default:
                return R.drawable.file_ic;
        }
    }

    public static boolean copyFile(File src, File dst) {
        if (src == null || !src.exists()) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes a file or a directory with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Writes the bitmap as a JPEG into the app's picture folder and returns its path, or null when
     * it cannot be written.
     */
    public static String saveBitmapToSDCard(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("image");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "image");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
