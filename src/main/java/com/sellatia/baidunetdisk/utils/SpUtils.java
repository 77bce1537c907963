/*
 * Singleton that keeps an access token and its expiry in a private SharedPreferences file.
 * saveAccessToken writes both values, and getAccessToken reads them back and hides the token once
 * the expiry has passed.
 */
package com.sellatia.baidunetdisk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the net disk access token with its expiry time (ms); an expired token reads as null.
 */
public class SpUtils {

    public static final SpUtils INSTANCE = new SpUtils();

    private static final String SP_NAME = "baidu_net_disk";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRATION = "expiration_time";

    private SpUtils() {
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getAccessToken(Context context) {
        SharedPreferences sp = sp(context);
        // A missing expiry reads as 0, so a token that was never saved returns null.
        // expirationTime is compared with currentTimeMillis, so it must be an absolute time in ms,
        // not a duration.
        if (sp.getLong(KEY_EXPIRATION, 0) < System.currentTimeMillis()) {
            return null;
        }
        return sp.getString(KEY_TOKEN, null);
    }

    public void saveAccessToken(Context context, String accessToken, long expirationTime) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        sp(context).edit().putString(KEY_TOKEN, accessToken).putLong(KEY_EXPIRATION, expirationTime).apply();
    }
}
