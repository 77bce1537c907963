/*
 * Two independent formatters with no shared state; both use the default locale, so decimal
 * separators and digits follow the device setting.
 */
package com.sellatia.baidunetdisk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Size and time texts for the file lists.
 */
public class DateUtils {

    /**
     * Bytes as B/KB/MB/GB with two decimals above bytes, e.g. 1536 gives "1.50KB".
     */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 per step and stops at GB: 5,242,880 bytes gives 5120 KB, then 5.00MB,
        // while 2 TB prints as 2048.00GB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", value, units[i]);
    }

    /**
     * Time since mill: "刚刚", "n分钟前", "n小时前", "n天前", then the date.
     */
    public static String mill2CommentTime(long mill) {
        // A time in the future gives a negative difference and so "刚刚".
        long diff = System.currentTimeMillis() - mill;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 3600 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 3600 * 1000L) {
            // Whole units by integer division: 90 minutes gives "1小时前".
            return diff / (3600 * 1000L) + "小时前";
        } else if (diff < 30 * 24 * 3600 * 1000L) {
            return diff / (24 * 3600 * 1000L) + "天前";
        }
        // From 30 days on, the date itself is shown.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(mill));
    }
}
