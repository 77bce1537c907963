package com.sellatia.fakao.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sellatia.fakao.MyApplication;

/**
 * Opens this app's page in an installed app market, for rating.
 */
public class AppMarketUtil {

    public static void startMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK is needed because the context may be a non-activity one, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyApplication.getMyApplication().toast("未找到应用市场", 0);
        }
    }
}
