/*
 * Reads this package's version code, version name and display label from the package manager. Both
 * version getters share one lookup that turns a missing package into null. In that case the
 * getters return 0 and "" instead of throwing.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version and name of the installed app, read from the package manager.
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for no extra sections of the package info, because only the version
            // fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
