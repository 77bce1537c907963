/*
 * Rewrites amounts inside text. Each run of digits, optionally led by a yuan sign and optionally
 * with a fraction, is replaced by its value without the sign and without trailing fraction zeros,
 * with an optional tag in front. The Number overloads turn the number into a string first,
 * clamping negatives to "0", and then apply the same rewrite.
 */
package com.sellatia.shopcenter.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatMoneyUtils {
    /**
     * 文本中的金额去掉货币符号和小数末尾的0<br>
     * <p>
     * 如：原始文本"3.0￥50.00"，处理后返回"350"
     *
     * @param original 原始文本
     * @param tag      标识，不为空时加在每个处理后的金额前面，如:传@会变成@50
     * @return 返回处理后的文本<br>
     */
    public static String format(String original, String tag) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        //匹配可带货币符号￥或¥的金额
        Pattern pattern = Pattern.compile("[￥|¥]?\\d+(\\.\\d+)?");
        Matcher matcher = pattern.matcher(original);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String group = matcher.group(0);
            String replace = group.replace("￥", "").replace("¥", "");
            BigDecimal convertBD = new BigDecimal(replace);
            BigDecimal stripTrailingZeros = convertBD.stripTrailingZeros();
            String newRep = stripTrailingZeros.toPlainString();
            // A value that keeps a fraction after stripping is rounded half-up to exactly two
            // places: "12.5" gives "12.50" and "3.456" gives "3.46", while "50.00" strips to "50"
            // and skips this.
            if (newRep.contains(".")) {
                newRep = stripTrailingZeros.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();//保留2位小数
            }
            if (!TextUtils.isEmpty(tag)) {
                newRep = tag + newRep;
            }
            // appendReplacement treats $ and backslash in the replacement as special, so tag must
            // not contain them unescaped.
            matcher.appendReplacement(result, newRep);
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static String format(Number number, String tag) {
        return number == null ? "" : format(number.floatValue() < 0 ? 0 + "" : number + "", tag);
    }

    public static String format(Number number) {
        return number == null ? "" : format(number.floatValue() < 0 ? 0 + "" : number + "", null);
    }

    public static String format(String result) {
        return format(result, null);
    }
}
