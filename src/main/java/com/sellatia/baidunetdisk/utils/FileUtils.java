/*
 * Helpers for downloaded net disk files: they take the extension from the last path segment of a
 * URL, build a storage path named by md5, read file sizes and free space, and pick a list icon.
 * getResIconIDByFileDownloadUrl passes the result of getFileExtensionFromUrl through the two
 * extension lists below.
 */
package com.sellatia.baidunetdisk.utils;

import android.os.Environment;
import android.os.StatFs;

import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * File names, sizes and icons for the net disk downloads.
 */
public class FileUtils {

    /**
     * Entries are upper case, and lookups uppercase the extension first, so "mp4" and "Mp4" both
     * match.
     */
    private static final List<String> VIDEO_EXT = Arrays.asList("MP4", "M3U8", "FLV", "AVI", "MOV", "MKV", "RMVB", "WMV", "TS");
    private static final List<String> AUDIO_EXT = Arrays.asList("MP3", "ACC", "AAC", "WAV", "M4A", "AMR", "FLAC");

    /**
     * Extension without the dot, query and fragment left out: ".../a.mp4?x=1" gives "mp4", none gives "".
     */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        // If the '#' comes before the '?', the '#' sets the end, because the query then lies
        // inside the fragment.
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        // The segment starts after the last '/' before end; with no slash, lastIndexOf gives -1,
        // so the text from the start up to end is used. Example: "x/b.tar.gz#t" ends at '#', the
        // name is "b.tar.gz" and the result is "gz".
        String name = url.substring(url.lastIndexOf('/', end - 1) + 1, end);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * Local path of a downloaded file: the file is named by its md5 so one file is stored once.
     */
    public static String getDownloadPathByMd5(String dir, String md5, String ext) {
        // Example: dir "/d", md5 "ab12" and ext "mp4" give "/d/ab12.mp4"; a null or empty ext adds
        // no dot.
        return dir + File.separator + md5 + (ext == null || ext.isEmpty() ? "" : "." + ext);
    }

    public static long getFileSize(String path) {
        File file = path == null ? null : new File(path);
        // Returns 0 for a null path, a missing file or a directory.
        return file != null && file.isFile() ? file.length() : 0;
    }

    /**
     * Free bytes where downloads are stored.
     */
    public static long getAvailableSize() {
        String dir = BaiduNetDiskManager.getDownloadPath();
        // With no download path set, the data partition is measured instead.
        File file = dir == null ? Environment.getDataDirectory() : new File(dir);
        StatFs statFs = new StatFs(file.getAbsolutePath());
        return statFs.getAvailableBytes();
    }

    public static int getResIconIDByFileDownloadUrl(String url) {
        String ext = getFileExtensionFromUrl(url).toUpperCase();
        if (VIDEO_EXT.contains(ext)) {
            return R.mipmap.ic_file_video;
        } else if (AUDIO_EXT.contains(ext)) {
            return R.mipmap.ic_file_audio;
        }
        return R.mipmap.ic_file_default;
    }
}
