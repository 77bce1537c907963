package com.sellatia.fakao.util;

import java.nio.charset.Charset;

/**
 * Pinyin keys for sorting names: each common Chinese character (GB2312 level 1, which is ordered by
 * pinyin) becomes its lower-case initial, letters and digits stay, anything else is dropped.
 * "张三abc" gives "zsabc"; an empty name gives "".
 */
public class PinyinUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");
    // First GB2312 code of each initial a..z (i, u and v start no syllable), then the end of level 1.
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
            0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
            'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                if (Character.isLetterOrDigit(c)) {
                    sb.append(Character.toLowerCase(c));
                }
                continue;
            }
            char initial = initialOf(c);
            if (initial != 0) {
                sb.append(initial);
            }
        }
        return sb.toString();
    }

    private static char initialOf(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return 0;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= STARTS[i] && code < STARTS[i + 1]) {
                return INITIALS[i];
            }
        }
        return 0;
    }
}
