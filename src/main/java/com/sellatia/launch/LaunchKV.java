/*
 * Launch flags kept in MMKV's default instance: whether the app is starting for the first time,
 * and a saved welcome background URL.
 */
package com.sellatia.launch;

import com.tencent.mmkv.MMKV;

public class LaunchKV {
    public static boolean isFirstStartApp() {
        // An absent key reads as true, so a fresh install counts as a first start until
        // saveFirstStartApp writes false.
        return MMKV.defaultMMKV().getBoolean("first", true);
    }

    public static void saveFirstStartApp() {
        MMKV.defaultMMKV().putBoolean("first", false);
    }

    public static String getWelcomBgUrl() {
        return MMKV.defaultMMKV().getString("welcome_url", "");
    }

    public static void saveWelcomBgUrl(String url) {
        MMKV.defaultMMKV().putString("welcome_url", url);
    }
}
