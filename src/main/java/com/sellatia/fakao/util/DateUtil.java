/*
 * Turns timestamps, calendar fields and second or minute counts into display strings, and converts
 * a date string from one pattern to another. The relative-time and today/yesterday formatters
 * compare against the current clock on each call, so the same input can give different output
 * later. The private to* helpers chain integer divisions, so each unit is floored before the next
 * division. Patterns use Locale.CHINA, and each call creates its own SimpleDateFormat; no
 * formatter is kept in a field.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.text.TextUtils;

import com.sellatia.fakao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 日期转换帮助类.
 *
 */
public class DateUtil {

    /**
     * Millisecond lengths of each unit; the int products all fit in int range before being widened
     * to long.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 3600 * 1000;
    private static final long ONE_DAY = 86400 * 1000;
    private static final long ONE_WEEK = 604800 * 1000;

    /**
     * Picks one unit by how far the date lies behind now and appends the matching localized
     * suffix. Months count as 30 days and years as 365, so 100 days gives 3 months and 400 days
     * gives 1 year.
     */
    public static String format(Context context, Date date) {
        String ret;
        long delta = new Date().getTime() - date.getTime();
        if (delta < ONE_MINUTE) {
            long seconds = toSeconds(delta);
            // A count of zero or less is raised to 1; a future date gives a negative delta, lands
            // here and also shows as 1.
            ret = (seconds <= 0 ? 1 : seconds) + context.getString(R.string.one_second_ago);
        } else if (delta < 45 * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            ret = (minutes <= 0 ? 1 : minutes) + context.getString(R.string.one_minute_ago);
        } else if (delta < ONE_DAY) {
            long hours = toHours(delta);
            // From 45 minutes up, hours are used, so 50 minutes floors to 0 hours and is shown as
            // 1.
            ret = (hours <= 0 ? 1 : hours) + context.getString(R.string.one_hour_ago);
        } else if (delta < 30 * ONE_DAY) {
            long days = toDays(delta);
            ret = (days <= 0 ? 1 : days) + context.getString(R.string.one_day_ago);
        } else if (delta < 336 * ONE_DAY) {
            // The 336-day bound caps the month count at 11 (335 / 30).
            long months = toMonths(delta);
            ret = (months <= 0 ? 1 : months) + context.getString(R.string.one_month_ago);
        } else {
            long years = toYears(delta);
            ret = (years <= 0 ? 1 : years) + context.getString(R.string.one_year_ago);
        }
        return ret;
    }


    /**
     * Pads the month to two digits but appends the day as is, so month 3 and day 5 end in -03-5. A
     * null calendar yields an empty string.
     */
    public static String getDateString(com.haibin.calendarview.Calendar calendar) {
        String date = "";
        if (calendar != null) {
            int day = calendar.getDay();
            int month = calendar.getMonth();
            int year = calendar.getYear();
            date = year + "-" + (month > 9 ? month : ("0" + month)) + "-" + day;
        }

        return date;
    }


    /**
     * Full 24-hour timestamp; a null date gives an empty string instead of throwing.
     */
    public static String getFullDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return date != null ? formatter.format(date) : "";
    }

    //播放信息 时分秒
    public static String formatMinutesAndSeconds(long currentTime) {
        // Input is milliseconds, and zero or negative shows 00:00. The hour field appears only
        // when nonzero and is not padded, while minutes and seconds always get two digits:
        // 3,725,000 ms gives h 1, m 62, s 5 and prints 1:02:05.
        if (currentTime <= 0)
            return "00:00";

        long h = toHours(currentTime);
        // m is total minutes, not minutes within the hour; the modulo below runs only once m
        // reaches 10, which always holds when h is above 0.
        long m = toMinutes(currentTime);
        long s = currentTime / 1000 % 60;

        String content = "";
        if (h > 0) {
            content = h + ":";
        }
        if (m >= 10) {
            long min = m % 60;
            if (min >= 10)
                content += min + ":";
            else {
                content += "0" + min + ":";
            }
        } else {
            content += "0" + m + ":";
        }

        if (s >= 10)
            content += s;
        else {
            content += "0" + s;
        }

        return content;
    }

    /**
     * Each helper floors: 119,999 ms is 1 minute, and toMonths and toYears divide whole days by 30
     * and 365.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60;
    }

    private static long toDays(long date) {
        return toHours(date) / 24;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30;
    }

    private static long toYears(long date) {
        return toDays(date) / 365;
    }

    /**
     * 匹配字符串中的数字
     *
     * @param content
     * @return
     */
    public static String getStringNum(String content) {
        // Deletes every non-digit character and keeps the digits in order, so "a1b-2" gives "12".
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(content).replaceAll("").trim();
    }

    /**
     * time is epoch milliseconds; formate is a SimpleDateFormat pattern, and an invalid pattern
     * throws from the constructor.
     */
    public static String getDateString(long time, String formate) {
        Date d = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat(formate, Locale.CHINA);
        return dateFormat.format(d);
    }

    public static String getDateString(String time, String sourseFormate, String formate) {
        // Null or empty input, and text that does not parse with sourseFormate, is returned
        // unchanged, so the caller gets the raw string instead of an exception.
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(sourseFormate, Locale.CHINA);
            try {
                Date date = dateFormat1.parse(time);
                SimpleDateFormat dateFormat = new SimpleDateFormat(formate, Locale.CHINA);
                String result = dateFormat.format(date);
                return result;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    //判断是不是同一天
    public static boolean siSameDay(Calendar c1, Calendar c2) {
        // Compares only the year, month and day-of-month fields, each in its own Calendar's zone;
        // the time of day is ignored.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    public static String getSimpleTime(Date date) {
        // Today shows HH:mm, yesterday shows the fixed word, and anything else shows MM-dd.
        // Yesterday is matched only as day-of-year minus one within the current year.
        Calendar t = Calendar.getInstance();
        t.setTime(date);
        Calendar today = Calendar.getInstance();
        SimpleDateFormat formatter;
        if (t.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (t.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else if (t.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) - 1) {
                return "昨天";
            } else
                formatter = new SimpleDateFormat("MM-dd", Locale.CHINA);
        } else {
            formatter = new SimpleDateFormat("MM-dd", Locale.CHINA);
        }
        return formatter.format(date);
    }

    /**
     * Uses the same branching as getSimpleTime, but yesterday keeps its time, with the word as a
     * literal in the pattern, and older dates show MM/dd HH:mm.
     */
    public static String getDayHHmm(Date date) {
        Calendar t = Calendar.getInstance();
        t.setTime(date);
        Calendar today = Calendar.getInstance();
        SimpleDateFormat formatter;
        if (t.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (t.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else if (t.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) - 1) {
                formatter = new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
            } else
                formatter = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
        } else {
            formatter = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
        }
        return formatter.format(date);
    }

    /**
     * Like getDayHHmm, except dates before yesterday show yyyy/MM/dd with no time.
     */
    public static String getMDorHHmm(Date date) {
        Calendar t = Calendar.getInstance();
        t.setTime(date);
        Calendar today = Calendar.getInstance();
        SimpleDateFormat formatter;
        if (t.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (t.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else if (t.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) - 1) {
                formatter = new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
            } else
                formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        } else {
            formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        }
        return formatter.format(date);
    }

    /**
     * Same as getMDorHHmm, but with dots as the date separator.
     */
    public static String getMDorHHmm2(Date date) {
        Calendar t = Calendar.getInstance();
        t.setTime(date);
        Calendar today = Calendar.getInstance();
        SimpleDateFormat formatter;
        if (t.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (t.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else if (t.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) - 1) {
                formatter = new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
            } else
                formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        } else {
            formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        }
        return formatter.format(date);
    }

    //秒转换小时
    public static int sec2H(int sec) {
        // Rounds up to whole hours: any positive count below an hour gives 1, 3600 gives 1 and
        // 3601 gives 2; zero or negative gives 0.
        int h = 0;
        if (sec <= 0) {
            h = 0;
        } else {
            h = sec / 3600;
            if (h > 0) {
                int left = sec % 3600;
                if (left > 0) {
                    h++;
                }
            } else {
                h = 1;
            }
        }
        return h;
    }

    public static int sec2HNoUp(int sec) {
        // Floors to whole hours with no rounding up, so 3599 gives 0 and 7199 gives 1.
        int h = 0;
        if (sec <= 0) {
            h = 0;
        } else {
            h = sec / 3600;
            if (h <= 0) {
                h = 0;
            }
        }
        return h;
    }
    
    //去掉整小时后剩余的分钟数,不足1分钟按1分钟计算
    public static int sec2HLessM(int sec) {
        // The result is minutes, held in h at the end: 3725 s gives (3725 - 3600) / 60 = 2. Zero
        // leftover minutes become 1, so 3630 s and 3600 s both give 1.
        int h = 0;
        if (sec <= 0) {
            h = 0;
        } else {
            h = sec / 3600;
            int left = (sec - h * 60 * 60) / 60;
            if (left <= 0) {
                left = 1;
            }
            h = left;
        }
        return h;
    }

    //秒转换分钟
    public static int sec2M(int sec) {
        // Floors to minutes, with a minimum of 1 for any positive input: 59 gives 1 and 125 gives
        // 2.
        int h = 0;
        if (sec <= 0) {
            h = 0;
        } else {
            h = sec / 60;
            if (h <= 0) {
                h = 1;
            }
        }
        return h;
    }

    public static String min2String(int min) {
        // Splits minutes into days, hours and minutes and writes only the nonzero parts: 1500
        // gives 1天1小时, because 1500 - 1440 leaves 60, which is one hour and zero minutes.
        String result = "";
        if (min <= 0) {
            result = "0分钟";
        } else {
            int day = min / 60 / 24;
            if (day > 0) {
                min -= (day * 60) * 24;
            }
            int hour = min / 60;
            if (hour > 0) {
                min -= hour * 60;
            }

            if (day > 0) {
                result += day + "天";
            }
            if (hour > 0) {
                result += hour + "小时";
            }
            if (min > 0) {
                result += min + "分钟";
            }
        }
        return result;
    }


    //不够一分钟 为0
    public static String min2Hm(int min) {
        // Splits minutes into hours and minutes and skips zero parts: 125 gives 2时5分 and 120 gives
        // 2时.
        String result = "";
        if (min <= 0) {
            result = "0分钟";
        } else {
            int h = min / 60;
            int m = min % 60;

            if (h > 0) {
                result += h + "时";
            }

            if (m > 0) {
                result += m + "分";
            }
        }
        return result;
    }

    public static String sec2String(int sec) {
        // Minutes are not split into hours, so 3725 gives 62分钟5秒.
        String result = "";
        if (sec <= 0) {
            result = "0秒";
        } else {
            int min = sec / 60;
            int s = sec % 60;

            if (min > 0) {
                result += min + "分钟";
            }

            if (s > 0) {
                result += s + "秒";
            }
        }
        return result;
    }

    //秒变成 时分秒 显示
    public static String sec2HMSString(int sec) {
        // 3725 gives 1小时2分钟5秒; each zero part is left out, so 3600 gives just 1小时.
        String result = "";
        if (sec <= 0) {
            result = "0秒";
        } else {
            int h = sec / 3600;
            if (h > 0) {
                result += h + "小时";
            }
            int min = (sec - h * 60 * 60) / 60;
            int s = sec % 60;
            if (min > 0) {
                result += min + "分钟";
            }

            if (s > 0) {
                result += s + "秒";
            }
        }
        return result;
    }

    //秒变成 时分秒 显示  不需要秒
    public static String sec2HMString(int sec) {
        // Seconds are shown only as a whole 1分钟, and only when the leftover minutes are zero: 3630
        // and 3690 both give 1小时1分钟, while 3600 gives 1小时.
        String result = "";
        if (sec <= 0) {
            result = "0分钟";
        } else {
            int min = 0;
            int s = sec % 60;
            int h = sec / 3600;
            if (h > 0) {
                result += h + "小时";
            }
            min = (sec - h * 60 * 60) / 60;
            if (min > 0) {
                result += min + "分钟";
            } else {
                if (s > 0) {
                    result += "1分钟";
                }
            }
        }
        return result;
    }

    /**
     * 计算两个日期之间相差的月份数
     *
     * @param startY
     * @param startM
     * @param endY
     * @param endM
     * @return
     */
    public static int betweenMonthByTwoCalendar(int startY, int startM, int endY, int endM) {
        // Counts months inclusively, so the same month gives 1. Within one year the order of the
        // two months makes no difference. With start year Y, month 11 and end year Y + 1, month 2,
        // it gives 12 + (2 - 11) + 1 = 4. When the start year is later than the end year, the
        // formula swaps the two years.
        int month = 0;
        if (startY <= endY) {
            if (startY == endY) {
                if (startM <= endM) {
                    month = (endY - startY) * 12 + (endM - startM) + 1;
                } else {
                    month = (startY - endY) * 12 + (startM - endM) + 1;
                }
            } else {
                month = (endY - startY) * 12 + (endM - startM) + 1;
            }
        } else {
            month = (startY - endY) * 12 + (startM - endM) + 1;
        }
        return month;
    }
}
