/*
 * Formats and parses dates and durations for display, mostly through SimpleDateFormat instances
 * built per call with Locale.CHINA. Relative-age text comes from format(), which picks a unit by
 * comparing the elapsed milliseconds with the class constants and converts through the truncating
 * toSeconds…toYears chain. Day-based labels compare a Date with the current Calendar by year and
 * day of year. Duration helpers turn raw seconds or minutes into Chinese unit strings or
 * zero-padded clock strings. The only shared state is the per-thread "yyyy-MM-dd" formatter that
 * getDateFormat() lazily creates for isToday and isSameMonth.
 */
package com.sellatia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.sellatia.utils.utils.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil {
    /**
     * Millisecond unit sizes; format() compares elapsed time against multiples of these to choose
     * which unit to print.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 3600 * 1000L;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;

    /**
     * Elapsed time is now minus date, so a future date gives a negative diff that falls into the
     * seconds branch and is shown as 1. Every branch clamps a zero result to 1, so the number
     * printed is never 0.
     */
    public static String format(Context context, Date date) {
        long time = date.getTime();
        long currentTime = new Date().getTime();
        long diff = currentTime - time;
        if (diff < ONE_MINUTE) {
            long value = toSeconds(diff);
            return (value > 0 ? value : 1) + context.getString(R.string.one_second_ago);
        }
        // The minutes branch covers up to 45 minutes; from 45 minutes to one day the hours branch
        // applies, e.g. 90 minutes (5,400,000 ms) gives toHours = 1.
        if (diff < ONE_MINUTE * 45) {
            long value = toMinutes(diff);
            return (value > 0 ? value : 1) + context.getString(R.string.one_minute_ago);
        }
        if (diff < ONE_DAY) {
            long value = toHours(diff);
            return (value > 0 ? value : 1) + context.getString(R.string.one_hour_ago);
        }
        if (diff < ONE_DAY * 30) {
            long value = toDays(diff);
            return (value > 0 ? value : 1) + context.getString(R.string.one_day_ago);
        }
        // The month branch runs to 336 days (4×4×12 weeks), while toMonths divides by 30 days, so
        // 200 days prints 6 and 40 days prints 1.
        if (diff < ONE_WEEK * 4 * 12) {
            long value = toMonths(diff);
            return (value > 0 ? value : 1) + context.getString(R.string.one_month_ago);
        }
        // toYears uses 360-day years, so 340 days gives 11/12 = 0, which the clamp turns into 1.
        long value = toYears(diff);
        return (value > 0 ? value : 1) + context.getString(R.string.one_year_ago);
    }

    /**
     * 年月日
     */
    public static String getDateString(Calendar calendar) {
        // A null calendar yields the empty string. Only the month is zero-padded, so month 3, day
        // 5 of year Y becomes "Y-03-5".
        String temp = "";
        if (calendar != null) {
            int day = calendar.getDay();
            int month = calendar.getMonth();
            int year = calendar.getYear();
            temp = year + "-" + (month > 9 ? month : "0" + month) + "-" + day;
        }

        return temp;
    }

    /**
     * 年月日时分秒
     */
    public static String getFullDate(Date date) {
        // A null date yields the empty string instead of an exception.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String temp = "";
        if (date != null) {
            temp = format.format(date);
        }
        return temp;
    }

    /**
     * 获取分钟，秒的格式
     */
    public static String formatMinutesAndSeconds(long time) {
        // Zero or negative input returns "00:00". Otherwise minutes and seconds are padded to two
        // digits and hours are prefixed unpadded only when nonzero.
        if (time <= 0) {
            return "00:00";
        }
        long hours = toHours(time);
        // This is the total number of minutes, not minutes within the hour. Below 10 it is padded
        // directly; otherwise it is reduced modulo 60. For example, 3,725,000 ms gives hours 1,
        // minutes 62 → 2, seconds 5, so the result is "1:02:05".
        long minutes = toMinutes(time);
        long seconds = time / 1000 % 60;

        String hourStr = "";

        String m_m = "";
        String s_s = "";
        if (hours > 0) {
            hourStr = hours + ":";
        }
        if (minutes >= 10) {
            long min = minutes % 60;
            if (min >= 10) {
                m_m = hourStr + min + ":";
            } else {
                m_m = hourStr + "0" + min + ":";
            }
        } else {
            m_m = hourStr + "0" + minutes + ":";
        }

        if (seconds >= 10) {
            s_s = m_m + seconds;
        } else {
            s_s = m_m + "0" + seconds;
        }
        return s_s;
    }

    /**
     * long time to seconds
     *
     * @param time time
     * @return second
     */
    private static long toSeconds(long time) {
        // Each conversion truncates and builds on the previous one, so a month is counted as 30
        // days and a year as 12 such months, which is 360 days.
        return time / 1000;
    }

    /**
     * long time to minutes
     *
     * @param time time
     * @return minutes
     */
    private static long toMinutes(long time) {
        return toSeconds(time) / 60;
    }

    /**
     * long time to hour
     *
     * @param time time
     * @return hour
     */
    private static long toHours(long time) {
        return toMinutes(time) / 60;
    }

    /**
     * long time to day
     *
     * @param time time
     * @return day
     */
    private static long toDays(long time) {
        return toHours(time) / 24;
    }

    /**
     * long time to month
     *
     * @param time time
     * @return month
     */
    private static long toMonths(long time) {
        return toDays(time) / 30;
    }

    /**
     * long time to year
     *
     * @param time time
     * @return year
     */
    private static long toYears(long time) {
        return toMonths(time) / 12;
    }

    /**
     * Cache read only through getDateFormat(). Each thread keeps its own "yyyy-MM-dd" formatter,
     * so no SimpleDateFormat instance is used by two threads at once.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

    /**
     * 将字符串转位日期类型，解析失败时返回当前时间
     */
    public static Date String2Date(String sdate) {
        // Any exception from parse, including a null or malformed string, is swallowed, leaving
        // time at the current moment.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date time = new Date();
        try {
            time = sdf.parse(sdate);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 判断给定字符串时间是否为今日
     *
     * @param sdate yyyy-MM-dd
     * @return boolean
     */
    public static boolean isToday(String sdate, long currentTime) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        try {
            // A non-positive currentTime means "use the system clock"; a positive value lets the
            // caller supply its own notion of now.
            if (currentTime <= 0) {
                currentTime = System.currentTimeMillis();
            }
            today.setTime(new Date(currentTime));

            java.util.Calendar target = java.util.Calendar.getInstance();
            target.setTime(getDateFormat().parse(sdate));
            // Same year and same day of year means the same calendar day. Any parse failure falls
            // through to false.
            if (target.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR) && (target.get(java.util.Calendar.DAY_OF_YEAR) - today.get(java.util.Calendar.DAY_OF_YEAR) == 0))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isSameMonth(String sdate, String ddate) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        try {
            // An empty second date is replaced by the epoch's first day, so it only matches sdate
            // if that also falls in January 1970.
            if (TextUtils.isEmpty(ddate)) {
                ddate = "1970-01-01";
            }

            java.util.Calendar target = java.util.Calendar.getInstance();
            target.setTime(getDateFormat().parse(sdate));

            today.setTime(getDateFormat().parse(ddate));
            // Both strings are parsed with the same per-thread formatter. The result is true only
            // when year and month both match, and unparseable input gives false.
            if (target.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR) && (target.get(java.util.Calendar.MONTH) - today.get(java.util.Calendar.MONTH) == 0))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        // The formatter is created on first use in each thread and reused after that. Any change a
        // caller makes to its pattern or time zone would affect later isToday and isSameMonth
        // calls on that thread.
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    public static String getDay(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar c = java.util.Calendar.getInstance();
        try {
            // Returns the day of the month without padding, e.g. "5"; unparseable input returns
            // "".
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return String.valueOf(c.get(java.util.Calendar.DAY_OF_MONTH));

    }

    public static String getWeek(String sdate) {
        String str = "";
        SimpleDateFormat sdform = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar c = java.util.Calendar.getInstance();
        try {
            // If parsing fails, c keeps the current time, so the label returned is for today's
            // weekday.
            c.setTime(sdform.parse(sdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK holds one value, so exactly one of the seven checks appends a label.
        if (c.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY) {
            str = str + "周日";
        }
        if (c.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.MONDAY) {
            str = str + "周一";
        }
        if (c.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.TUESDAY) {
            str = str + "周二";
        }
        if (c.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.WEDNESDAY) {
            str = str + "周三";
        }
        if (c.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.THURSDAY) {
            str = str + "周四";
        }
        if (c.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.FRIDAY) {
            str = str + "周五";
        }
        if (c.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY) {
            str = str + "周六";
        }
        return str;
    }

    /**
     * 日期格式转换
     *
     * @param date         日期字符串
     * @param fromPattern  待转换的日期字符串格式
     * @param targetPatten 转换后的格式
     * @return 转换后的日期字符串
     */
    public static String getDateString(String date, String fromPattern, String targetPatten) {
        // Null or empty input is returned unchanged, and so is a string that does not match
        // fromPattern.
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern, Locale.CHINA);
        String temp;
        try {
            Date dateFrom = simpleDateFormat.parse(date);
            SimpleDateFormat targetDate = new SimpleDateFormat(targetPatten, Locale.CHINA);
            temp = targetDate.format(dateFrom);
        } catch (ParseException e) {
            e.printStackTrace();
            temp = date;
        }
        return temp;
    }


    /**
     * 判断是否为同一天
     */
    public static boolean siSameDay(java.util.Calendar d1, java.util.Calendar d2) {

        // The fields are read in each calendar's own time zone, so two calendars for the same
        // instant in different zones can compare unequal.
        return d1.get(java.util.Calendar.YEAR) == d2.get(java.util.Calendar.YEAR) &&
                d1.get(java.util.Calendar.MONTH) == d2.get(java.util.Calendar.MONTH) &&
                d1.get(java.util.Calendar.DAY_OF_MONTH) == d2.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public static String getSimpleTime(Date date) {

        java.util.Calendar supposeTime = java.util.Calendar.getInstance();
        supposeTime.setTime(date);
        java.util.Calendar now = java.util.Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = null;
        // The result is "HH:mm" for today and a fixed "yesterday" label for the previous day of
        // the same year; any other day shows "MM-dd". The last day of the previous year seen from
        // the first of January therefore shows as "MM-dd", because the years differ.
        if (supposeTime.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)) {

            if (supposeTime.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR)) {
                simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else if (supposeTime.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR) - 1) {
                return "昨天";
            } else {
                simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
            }
        } else {
            simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        }

        return simpleDateFormat.format(date);
    }

    public static String getDayHHmm(Date date) {

        java.util.Calendar supposeTime = java.util.Calendar.getInstance();
        supposeTime.setTime(date);
        java.util.Calendar now = java.util.Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = null;
        if (supposeTime.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)) {

            if (supposeTime.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR)) {
                simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else if (supposeTime.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR) - 1) {
                // The Chinese characters are not pattern letters, so SimpleDateFormat copies them
                // literally before the hour and minute.
                simpleDateFormat = new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
            } else {
                simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
            }
        } else {
            simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
        }

        return simpleDateFormat.format(date);
    }


    public static String getMDorHHmm(Date date) {

        java.util.Calendar supposeTime = java.util.Calendar.getInstance();
        supposeTime.setTime(date);
        java.util.Calendar now = java.util.Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = null;
        if (supposeTime.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)) {

            if (supposeTime.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR)) {
                simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else if (supposeTime.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR) - 1) {
                simpleDateFormat = new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
            } else {
                // Same day rules as getDayHHmm, but days older than yesterday show the full year
                // with slashes and no time.
                simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            }
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        }

        return simpleDateFormat.format(date);
    }

    public static String getMDorHHmm2(Date date) {

        java.util.Calendar supposeTime = java.util.Calendar.getInstance();
        supposeTime.setTime(date);
        java.util.Calendar now = java.util.Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = null;
        if (supposeTime.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)) {

            if (supposeTime.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR)) {
                simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else if (supposeTime.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR) - 1) {
                simpleDateFormat = new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
            } else {
                // Identical to getMDorHHmm except that full dates use dots as separators.
                simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            }
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        }

        return simpleDateFormat.format(date);
    }

    public static int sec2H(int sec) {
        // Rounds positive seconds up to whole hours with a minimum of 1: 59 → 1, 3600 → 1, 3601 →
        // 2. Zero or negative input returns 0.
        if (sec <= 0) {
            return 0;
        }
        int h = sec / 3600;
        if (h > 0) {
            int m = sec % 3600;
            if (m > 0) {
                h = h + 1;
            }
        } else {
            h = 1;
        }

        return h;
    }

    /**
     * Truncates to whole hours, so anything under 3600 seconds returns 0.
     */
    public static int sec2HNoUp(int sec) {
        if (sec <= 0) {
            return 0;
        }
        int h = sec / 3600;
        if (h > 0) {
            return h;
        }

        return 0;
    }

    /**
     * 获取小时以下的分钟数
     *
     * @param sec s
     * @return m
     */
    public static int sec2HLessM(int sec) {
        if (sec <= 0) {
            return 0;
        }
        // h is the whole hours expressed in seconds, and m is the minutes left over, with a
        // minimum of 1. For example, 3,725 gives 125/60 = 2, while 3,630 and 7,200 both give 1.
        int h = sec / 3600 * 60 * 60;
        int m = (sec - h) / 60;
        if (m <= 0) {
            m = 1;
        }
        return m;
    }

    public static int sec2M(int sec) {
        if (sec <= 0) {
            return 0;
        }
        // Truncates to minutes but never returns 0 for positive input: 59 → 1, 150 → 2.
        int m = sec / 60;

        if (m <= 0) {
            m = 1;
        }

        return m;
    }

    /**
     * 时间
     * min 分钟
     * return 标准时间
     */
    public static String min2String(int min) {
        if (min <= 0) {
            return "0分钟";
        }

        String result = "";
        // Splits into days, hours and minutes, omitting zero parts. For example, 1,565 gives 1 day
        // (1440), leaving 125, which is 2 hours and 5 minutes; 1440 gives only the day part.
        int d = min / 60 / 24;
        if (d > 0) {
            min = min - d * 60 * 24;
        }

        int h = min / 60;
        if (h > 0) {
            min = min - h * 60;
        }

        if (d > 0) {
            result = d + "天";
        }

        if (h > 0) {
            result = result + h + "小时";
        }

        if (min > 0) {
            result = result + min + "分钟";
        }

        return result;
    }

    /**
     * 获取小时分钟
     *
     * @param min 分钟
     * @return 标准时间
     */
    public static String min2Hm(int min) {
        if (min <= 0) {
            return "0分钟";
        }

        String result = "";

        // Zero parts are omitted: 125 gives hours 2, minutes 5, while 120 gives only the hour
        // part.
        int h = min / 60;
        int m = min % 60;

        if (h > 0) {
            result = h + "时";
        }

        if (m > 0) {
            result = result + m + "分";
        }

        return result;
    }

    /**
     * 时间
     * s 秒
     * return 标准时间
     */
    public static String sec2String(int s) {
        if (s <= 0) {
            return "0秒";
        }
        String result = "";
        // There is no hour unit, so 3,725 seconds prints as 62 minutes and 5 seconds.
        int m = s / 60;
        int s_ = s % 60;

        if (m > 0) {
            result = m + "分钟";
        }

        if (s_ > 0) {
            result = result + s_ + "秒";
        }

        return result;
    }

    public static String sec2HMSString(int s) {
        if (s <= 0) {
            return "0秒";
        }
        String result = "";

        int h = s / 3600;
        if (h > 0) {
            result = h + "小时";
        }

        // This is the minutes within the hour. For example, 3,725 gives 1 hour, 2 minutes, 5
        // seconds, and 3600 prints only the hour part.
        int m = (s - h * 60 * 60) / 60;
        int s_ = s % 60;

        if (m > 0) {
            result = result + m + "分钟";
        }

        if (s_ > 0) {
            result = result + s_ + "秒";
        }


        return result;
    }

    public static String sec2HMString(int s) {
        if (s <= 0) {
            return "0分钟";
        }
        // Leftover seconds are dropped unless the minute part is 0, in which case they count as
        // one minute. For example, 3,605 gives 1 hour plus 1 minute, 3,725 gives 1 hour plus 2
        // minutes, and 45 gives 1 minute.
        int s_ = s % 60;

        String result = "";
        int h = s / 3600;
        if (h > 0) {
            result = h + "小时";
        }

        int m = (s - h * 60 * 60) / 60;
        if (m > 0) {
            result = result + m + "分钟";
        } else {
            if (s_ > 0) {
                result = result + "1分钟";
            }
        }

        return result;
    }

    /**
     * 根据毫秒秒数获取时分秒（精确到秒）
     *
     * @param ms ms
     * @return s
     */
    public static String sec2HMS(long ms) {
        if (ms <= 0) {
            return "00:00:00";
        }
        // ms / 1000 is already integer division, so this truncates to whole seconds. For example,
        // 3,725,000 gives "01:02:05". Hours are padded to at least two digits, so 100 hours or
        // more print three digits.
        int sec = (int) Math.floor(ms / 1000);
        int s_ = sec % 60;

        String result = "";
        int h = sec / 3600;
        if (h > 0) {
            result = (h < 10 ? ("0" + h) : h) + ":";
        } else {
            result = "00:";
        }

        int m = (sec - h * 60 * 60) / 60;

        if (m >= 0) {
            result += (m < 10 ? ("0" + m) : m) + ":";
        } else {
            if (s_ > 0) {
                result += "01:";
            }
        }

        if (s_ >= 0) {
            result += (s_ < 10 ? ("0" + s_) : s_) + "";
        }


        return result;
    }

    public static int betweenMonthByTwoCalendar(int beginYear, int beginMonth, int endYear, int endMonth) {
        int between = 0;
        // The result counts months inclusively in either order, so the same month gives 1. For
        // example, month 11 of year Y to month 2 of Y+1 gives 12 + 2 − 11 + 1 = 4.
        if (beginYear > endYear || (beginYear == endYear && beginMonth > endMonth)) {
            between = (beginYear - endYear) * 12 + beginMonth - endMonth + 1;
        } else {
            between = (endYear - beginYear) * 12 + endMonth - beginMonth + 1;
        }

        return between;
    }

    public static String getStringNum(String str) {
        // Removes every non-digit character, so "a1b2" becomes "12" and a string without digits
        // becomes "".
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        String itemNo = m.replaceAll("").trim();

        return itemNo;
    }

    /**
     * 获取指定格式的日期
     */
    public static String getDateString(long date, String inputPattern) {
        // date is epoch milliseconds and is formatted in the default time zone.
        Date mDate = new Date(date);
        SimpleDateFormat format = new SimpleDateFormat(inputPattern, Locale.CHINA);
        return format.format(mDate);
    }
}
