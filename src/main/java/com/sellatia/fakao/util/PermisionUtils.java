/*
 * Checks and requests runtime permissions, and prompts the user to turn on notifications.
 * verifyStoragePermissions requests, in one batch, every entry of PERMISSIONS_STORAGE that is
 * currently denied, and the result reaches the activity's onRequestPermissionsResult under request
 * code 1. checkPermission only reads status, and checkNotificationPermission can send the user to
 * this app's system settings page.
 */
package com.sellatia.fakao.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

public class PermisionUtils {

    /**
     * Requested together as one batch, covering storage, camera, settings, phone state and audio.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.WRITE_SETTINGS",
            "android.permission.READ_PHONE_STATE",
            Manifest.permission.RECORD_AUDIO
    };

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    public static void verifyStoragePermissions(Activity activity) {
        // No request is made for a null, finishing or destroyed activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }
        List<String> permissionList = new ArrayList<String>();
        for (String permission : PERMISSIONS_STORAGE) {
            if (ActivityCompat.checkSelfPermission(activity, permission) ==
                    PackageManager.PERMISSION_DENIED) {
                permissionList.add(permission);
            }
        }
        // Nothing is requested when every listed permission is already granted.
        if (permissionList.size() > 0) {
            String[] p = new String[permissionList.size()];
            p = permissionList.toArray(p);
            ActivityCompat.requestPermissions(activity, p, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Checks four permissions in turn and returns the first status that is not granted, or
     * PERMISSION_GRANTED if all four pass; WRITE_SETTINGS and RECORD_AUDIO are not checked.
     */
    public static int checkPermission(Activity activity) {
        int _p = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (_p == PackageManager.PERMISSION_GRANTED) {
            _p = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
        }
        if (_p == PackageManager.PERMISSION_GRANTED) {
            _p = ActivityCompat.checkSelfPermission(activity, "android.permission.CAMERA");
        }
        if (_p == PackageManager.PERMISSION_GRANTED) {
            _p = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE");
        }
        return _p;
    }

    public static void checkNotificationPermission(Activity context) {
        if (context == null || context.isFinishing() || context.isDestroyed()){
            return;
        }
        boolean isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // When notifications are off, a hint dialog is shown whose confirm action opens this
        // package's application-details page in system settings.
        if (!isOpened) {
            DialogUtil.showHint(context, "请打开通知权限", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    localIntent.setData(Uri.parse("package:" + context.getPackageName()));
                    context.startActivity(localIntent);
                }
            }, null);
        }
    }
}
