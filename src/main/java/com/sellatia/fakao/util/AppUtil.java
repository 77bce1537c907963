/*
 * Reads the channel name from the application's meta-data, which is filled only when GET_META_DATA
 * is passed. Falls back to "official" when the bundle, the key or the package lookup is missing.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel, from the manifest meta-data "CHANNEL"; "official" when none is set.
 */
public class AppUtil {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("CHANNEL") != null) {
                // String.valueOf also covers channels written as numbers in the manifest, which
                // the bundle returns as Integer rather than String.
                return String.valueOf(meta.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "official";
    }
}
