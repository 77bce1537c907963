/*
 * Thin wrappers: every price formatter ends in TextViewUtil.getFloatString, with equal minimum and
 * maximum digits unless both are given, and openInBrowser forwards to IntentUtil.
 */
package com.sellatia.utils;

import android.content.Context;

/**
 * 价格格式化和打开链接
 */
public class CommonUtil {

    /**
     * 保留两位小数，如 50 得到 "50.00"
     */
    public static String getFloatString(double value) {
        return getFloatString(value, 2);
    }

    /**
     * 固定 digits 位小数
     */
    public static String getFloatString(double value, int digits) {
        // Equal minimum and maximum digits keep trailing zeros, so (3.1, 3) gives '3.100'.
        return getFloatString(value, digits, digits);
    }

    /**
     * 见 TextViewUtil.getFloatString
     */
    public static String getFloatString(double value, int minDigits, int maxDigits) {
        return TextViewUtil.getFloatString(value, minDigits, maxDigits);
    }

    public static void openInBrowser(Context context, String url) {
        IntentUtil.openInBrowser(context, url);
    }
}
