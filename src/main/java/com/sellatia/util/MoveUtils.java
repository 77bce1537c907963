/*
 * Turns a millisecond timestamp into a Chinese weekday name, using the device's default time zone.
 */
package com.sellatia.util;

import java.util.Calendar;

/**
 * 日期相关小工具
 */
public class MoveUtils {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 毫秒时间是星期几，如 "周一"
     */
    public static String getWhatDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK, which starts with
        // Sunday.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
