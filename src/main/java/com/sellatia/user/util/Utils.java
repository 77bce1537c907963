/*
 * Static string helpers: a phone-format check, a scan for characters outside a set of plain
 * ranges, and masking of a phone number's middle four digits.
 */
package com.sellatia.user.util;

import android.text.TextUtils;

public class Utils {

    /**
     * 验证手机号码
     *
     * @param phone
     * @return
     */
    public static boolean isPhone(String phone) {
        // matches() needs the whole string to fit, so "13812345678" passes while a 12-digit or
        // space-padded value fails. Null or empty input returns false before matching.
        String regex = "[1][3456789]\\d{9}";
        if (TextUtils.isEmpty(phone)) return false;
        else return phone.matches(regex);
    }

    /**
     * 检测是否有emoji字符
     *
     * @param source
     * @return 含有时返回true
     */
    public static boolean containsEmoji(String source) {
        // Walks UTF-16 chars one at a time, so a supplementary character arrives as two surrogate
        // halves (0xD800–0xDFFF); both fall outside the accepted ranges and make this return true.
        // A null source throws.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是普通字符（非Emoji）
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for characters inside the accepted ranges, so true means allowed.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    //账号脱敏
    public static String changPhoneNumber(String phoneNumber) {
        StringBuffer intactPhoneNumber = new StringBuffer();
        // Keeps chars 0–2 and 7–10 with four asterisks between, so "13812345678" becomes
        // "138****5678". Chars past index 10 are dropped. Input of 10 chars or fewer returns "",
        // and null throws.
        if (phoneNumber.length() > 10) {
            intactPhoneNumber.append(phoneNumber.substring(0, 3))
                    .append(phoneNumber.substring(3, 7).replace(phoneNumber.substring(3, 7), "****"))
                    .append(phoneNumber.substring(7, 11));
        } else {
            return "";
        }

        return intactPhoneNumber.toString();
    }
}
