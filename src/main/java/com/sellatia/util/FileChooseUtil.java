/*
 * Starts system activities to take a photo, pick an image or pick a video. Each uses its own
 * request code, so the caller's onActivityResult can tell the results apart.
 */
package com.sellatia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照、选图片、选视频，结果在 onActivityResult 中按请求码返回
 */
public class FileChooseUtil {

    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_PIC_ALBUM = 1002;
    public static final int REQUEST_VIDEO_ALBUM = 1037;

    /**
     * 拍照并保存到 file
     */
    public static void openCamera(Activity activity, File file) {
        // getUriForFile throws IllegalArgumentException unless a FileProvider is declared with the
        // package name plus '.fileprovider' and file lies inside one of its configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app needs write access to the uri to store the photo in file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openPicAlbum(Activity activity) {
        // Picks from the external images collection; the chosen item's uri comes back as the
        // result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PIC_ALBUM);
    }

    public static void openVideoAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        activity.startActivityForResult(intent, REQUEST_VIDEO_ALBUM);
    }
}
