package com.sellatia.fakao.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of a phrase inside a text.
 */
public class TextViewUtil {

    public static SpannableString setSpanColorStr(String text, String colorStr, int color) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(colorStr)) {
            return s;
        }
        String str = s.toString();
        int index = str.indexOf(colorStr);
        while (index >= 0) {
            s.setSpan(new ForegroundColorSpan(color), index, index + colorStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = str.indexOf(colorStr, index + colorStr.length());
        }
        return s;
    }
}
