/*
 * Saves a bitmap into the device's image collection as a JPEG. saveImageToGallery first asks
 * PermissionManager for the storage read and write permissions. When they are granted, it writes
 * the image through MediaStore; when they are denied, it shows a dialog offering to open this
 * app's system settings page. The write inserts a new MediaStore row named by the caller, opens an
 * output stream on the returned Uri and compresses the bitmap into it at quality 100. A toast
 * reports a missing bitmap or context, and success.
 */
package com.sellatia.shopcenter.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.documentfile.provider.DocumentFile;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.callback.Action1;
import com.sellatia.callback.MenuCallBack;
import com.sellatia.dialog.impl.CommonDialog;
import com.sellatia.permission.PermissionManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class ShopCenterImageUtils {

    public static void saveImageToGallery(Context context, Bitmap bmp, String name) {
        // context, bmp and name are captured by the callback and used only once the permission
        // result arrives, so they must still be valid then.
        PermissionManager.requestPermissions(new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                handleSaveToGallery(context, bmp, name);
            }

            @Override
            public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
                CommonDialog.show(context, "请开启【存储权限】用于保存图片至相册，是否前往应用设置中打开存储权限？",
                        new MenuCallBack("取消"),
                        new MenuCallBack("设置", new Action1<Object>() {
                            @Override
                            public void invoke(Object o) {
                                try {
                                    // The intent targets this package's details page in system
                                    // settings. FLAG_ACTIVITY_NEW_TASK lets it start even when
                                    // context is not an activity, and any failure to start it is
                                    // only logged.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void handleSaveToGallery(Context context, Bitmap bmp, String name) {
        // These checks run only after the permission is granted, so a null bitmap or context still
        // triggers the permission request first.
        if (bmp == null) {
            ToastUtils.showShort("图片数据为空，无法保存");
            return;
        }

        if (context == null) {
            ToastUtils.showShort("保存图片失败: context is null");
            return;
        }

        // 通过MediaStore插入相册记录
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // If insert returns null, nothing is written and no message is shown.
        if (uri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = resolver.openOutputStream(uri);
                //压缩并写入系统相册媒体库
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                ToastUtils.showShort("保存成功，请前往相册查看");
                DocumentFile file = DocumentFile.fromSingleUri(context, uri);
                if (file != null) {
                    file.getName();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is flushed and closed in finally, so it is released whether compress
                // finished or openOutputStream threw FileNotFoundException; an IOException here is
                // only logged.
                try {
                    if (outputStream != null) {
                        outputStream.flush();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
