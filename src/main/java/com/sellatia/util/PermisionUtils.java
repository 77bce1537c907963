/*
 * Checks runtime permissions for an Activity and, where some are denied, asks the system for them
 * or sends the user to a settings page. The verify methods share one pattern: skip an Activity
 * that is null, finishing or destroyed, collect the denied permissions from a fixed group, request
 * them together and return how many were missing. Every request uses the same request code 1, so
 * the Activity's permission-result callback gets no hint which group was asked for.
 * checkPermission only reads states, and the last two methods open system settings screens for
 * all-files access and notifications.
 */
package com.sellatia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;

import java.util.ArrayList;
import java.util.List;

public class PermisionUtils {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Full set used only by verifyStoragePermissions; the other verify methods declare local
     * arrays of the same name that hide this field.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",//读取存储空间权限
            "android.permission.WRITE_EXTERNAL_STORAGE",//写入存储空间权限
            "android.permission.CAMERA",//照相机
            "android.permission.READ_PHONE_STATE",//读取手机状态
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    /**
     * 功能描述:检测存储权限
     */
    public static int verifyStoragePermission(Activity activity) {
        // Returns 0 both here and when nothing is denied, so a 0 doesn't prove the permissions are
        // granted.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return 0;
        }
        String[] PERMISSIONS_STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE",//读取存储空间权限
                "android.permission.WRITE_EXTERNAL_STORAGE"//写入存储空间权限
        };
        List<String> list = new ArrayList<>();

        for (String permission : PERMISSIONS_STORAGE) {
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_DENIED) {
                list.add(permission);
            }
        }
        // Only the denied entries are requested: if read is granted and write denied, only write
        // is asked for and 1 is returned.
        if (list.size() > 0) {
            ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()])
                    , REQUEST_EXTERNAL_STORAGE);
        }
        // The count is taken before the user answers the system dialog, so it tells how many were
        // asked for, not how many end up granted.
        return list.size();
    }

    public static int verifyCameraPermission(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return 0;
        }
        String[] PERMISSIONS_STORAGE = {
                "android.permission.CAMERA",//照相机
        };
        List<String> list = new ArrayList<>();

        for (String permission : PERMISSIONS_STORAGE) {
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_DENIED) {
                list.add(permission);
            }
        }
        if (list.size() > 0) {
            ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()])
                    , REQUEST_EXTERNAL_STORAGE);
        }
        return list.size();
    }

    public static int verifyLocationPermission(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return 0;
        }
        String[] PERMISSIONS_STORAGE = {
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        };
        List<String> list = new ArrayList<>();

        for (String permission : PERMISSIONS_STORAGE) {
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_DENIED) {
                list.add(permission);
            }
        }
        if (list.size() > 0) {
            ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()])
                    , REQUEST_EXTERNAL_STORAGE);
        }
        return list.size();
    }

    /**
     * 检查是否有特殊文件权限
     *
     * @param activity
     */
    public static boolean verifySpecialStoragePermission(Activity activity) {
        // All-files access exists only from Android 11 (API 30); on older versions the method
        // returns true without checking anything.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                //跳转到所有文件访问权限设置页
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                // The settings page is opened and false returned at once; the user's choice isn't
                // known here, so the grant has to be rechecked later.
                activity.startActivity(intent);
                return false;
            }
        }
        return true;
    }

    public static int verifyStoragePermissions(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return 0;
        }
        List<String> list = new ArrayList<>();

        for (String permission : PERMISSIONS_STORAGE) {
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_DENIED) {
                list.add(permission);
            }
        }
        if (list.size() > 0) {
            ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()])
                    , REQUEST_EXTERNAL_STORAGE);
        }
        return list.size();
    }

    public static int verifyPermission(Activity activity, String permission) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return 0;
        }
        // Returns the state read before any request, PERMISSION_GRANTED (0) or PERMISSION_DENIED
        // (-1), while an unusable Activity also yields 0.
        int permissionState = ActivityCompat.checkSelfPermission(activity, permission);
        if (permissionState == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}
                    , REQUEST_EXTERNAL_STORAGE);
        }
        return permissionState;

    }

    /**
     * Reads write storage, read storage, camera and phone state in that order, stops at the first
     * one not granted and returns its state, so PERMISSION_GRANTED comes back only if all four are
     * granted. It requests nothing and doesn't check whether the Activity is alive.
     */
    public static int checkPermission(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permission == PackageManager.PERMISSION_GRANTED) {
            permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA);
        }

        if (permission == PackageManager.PERMISSION_GRANTED) {
            permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE);
        }
        return permission;
    }

    public static void checkNotificationPermission(final Activity context) {
        if(context == null || context.isFinishing() || context.isDestroyed()){
            return;
        }

        // areNotificationsEnabled reflects whether the user has blocked notifications for this app
        // as a whole.
        Boolean isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!isOpened) {
            DialogHint.showHint(context, "请打开通知权限", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // The positive button opens this app's details page in system settings, where
                    // notifications can be switched on; the package: URI selects the app.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    context.startActivity(intent);
                }
            }, null);
        }
    }

}
