/*
 * String helpers for three jobs: building SpannableStrings that style every occurrence of given
 * substrings, formatting numbers for display, and checking input. Every setSpanColorStr overload
 * comes down to span, which pairs each substring with a colour (one colour repeated, or a list
 * from the caller) plus an optional pixel size and bold flag. The number formatters use
 * Locale.CHINA with HALF_UP rounding, and formatFileSize builds on getFloatString.
 */
package com.sellatia.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 文字处理：部分文字着色、数字格式、校验
 */
public class TextViewUtil {

    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Exactly 11 digits starting with 1 and nothing else: '13800138000' matches, while
     * '+8613800138000' and '138 0013 8000' do not.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * 把 allStr 中所有的 colorStr 设为 color
     */
    public static SpannableString setSpanColorStr(String allStr, String colorStr, int color) {
        return setSpanColorStr(allStr, Collections.singletonList(colorStr), color, 0);
    }

    /**
     * 同上，textSize 大于 0 时同时设置这些文字的字号（px）
     */
    public static SpannableString setSpanColorStr(String allStr, String colorStr, int color, int textSize) {
        return setSpanColorStr(allStr, Collections.singletonList(colorStr), color, textSize);
    }

    public static SpannableString setSpanColorStr(String allStr, List<String> colorStrs, int color) {
        return setSpanColorStr(allStr, colorStrs, color, 0);
    }

    public static SpannableString setSpanColorStr(String allStr, List<String> colorStrs, int color, int textSize) {
        List<Integer> colors = new ArrayList<>();
        // Adds one copy of color per substring so span can look up colours by position; a null
        // list gives an empty colour list and no styling.
        for (int i = 0; colorStrs != null && i < colorStrs.size(); i++) colors.add(color);
        return span(allStr, colorStrs, colors, textSize, false);
    }

    /**
     * bold 为 true 时这些文字同时加粗
     */
    public static SpannableString setSpanColorStr(String allStr, List<String> colorStrs, int color, boolean bold) {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; colorStrs != null && i < colorStrs.size(); i++) colors.add(color);
        return span(allStr, colorStrs, colors, 0, bold);
    }

    /**
     * 第 i 段文字使用第 i 个颜色
     */
    public static SpannableString setSpanColorStr(String allStr, List<String> colorStrs, List<Integer> colors) {
        return span(allStr, colorStrs, colors, 0, false);
    }

    private static SpannableString span(String allStr, List<String> strs, List<Integer> colors, int textSize, boolean bold) {
        // A null allStr becomes an empty span instead of throwing.
        SpannableString span = new SpannableString(allStr == null ? "" : allStr);
        if (TextUtils.isEmpty(allStr) || strs == null) {
            return span;
        }
        for (int i = 0; i < strs.size(); i++) {
            String str = strs.get(i);
            // Empty substrings are skipped because indexOf('') would match at every position;
            // substrings with no colour at their index are skipped too.
            if (TextUtils.isEmpty(str) || colors == null || i >= colors.size()) {
                continue;
            }
            // Walks occurrences without overlap, since each new search starts at start plus the
            // length. For allStr 'aaa' and str 'aa', only positions 0 to 2 are styled.
            for (int start = allStr.indexOf(str); start >= 0; start = allStr.indexOf(str, start + str.length())) {
                int end = start + str.length();
                // Each occurrence gets new span objects, because setting the same span instance
                // again would move it rather than add a second one.
                span.setSpan(new ForegroundColorSpan(colors.get(i)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textSize > 0) {
                    span.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (bold) {
                    span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }

    /**
     * 1 到 99 的中文数字，如 3 为 "三"，12 为 "十二"，20 为 "二十"
     */
    public static String numToChinese(int num) {
        // 0 to 9 index CN_DIGITS directly, so 0 is handled as well.
        if (num < 10 && num >= 0) {
            return CN_DIGITS[num];
        }
        if (num < 100 && num > 0) {
            int tens = num / 10;
            int ones = num % 10;
            // The leading '一' is dropped for the teens, so 15 gives '十五' and 35 gives '三十五'.
            return (tens == 1 ? "" : CN_DIGITS[tens]) + "十" + (ones == 0 ? "" : CN_DIGITS[ones]);
        }
        // Negative numbers and numbers of 100 or more fall back to plain digits, for example 120
        // gives '120'.
        return String.valueOf(num);
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 是否含有 emoji 等非 BMP 或符号字符
     */
    public static boolean containsEmoji(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            // Flags any code point above U+FFFF, which covers most emoji, and any code point in
            // the U+2600 to U+27BF symbol and dingbat blocks.
            if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            // Skips two chars over a surrogate pair, so each code point is read only once.
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * 保留 minDigits 到 maxDigits 位小数（四舍五入，不分组），如 (12.5, 2, 2) 为 "12.50"
     */
    public static String getFloatString(double value, int minDigits, int maxDigits) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.CHINA);
        // With grouping off, 12345.6 formats as '12345.60', not '12,345.60'.
        format.setGroupingUsed(false);
        // HALF_UP rounds ties away from zero, so 0.125 with two digits gives '0.13', where
        // HALF_EVEN would give '0.12'.
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setMinimumFractionDigits(minDigits);
        format.setMaximumFractionDigits(maxDigits);
        return format.format(value);
    }

    /**
     * 小数转百分比，如 (0.856, 0, 0) 为 "86%"
     */
    public static String getPercentString(double rate, int minDigits, int maxDigits) {
        // The percent instance multiplies by 100 before formatting, so (0.125, 1, 1) gives
        // '12.5%'.
        NumberFormat format = NumberFormat.getPercentInstance(Locale.CHINA);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setMinimumFractionDigits(minDigits);
        format.setMaximumFractionDigits(maxDigits);
        return format.format(rate);
    }

    /**
     * 字节数转可读大小，如 1536 为 "1.50KB"
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        // Starts at -1 because the early return makes sure the loop divides at least once.
        int unit = -1;
        // Divides by 1024 per step, up to TB. For example, 5,000,000 bytes becomes 4882.8 KB and
        // then 4.77 MB, giving '4.77MB'; sizes above 1024 TB stay in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return getFloatString(value, 2, 2) + units[unit];
    }
}
