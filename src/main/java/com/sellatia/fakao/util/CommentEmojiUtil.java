/*
 * Finds bracketed codes of one to four characters and looks each one up as an emoji asset sized to
 * the text. Each picture found is laid as a centred image span over the whole code, brackets
 * included.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows "[名字]" emoji codes in text as their pictures; codes without a picture stay text.
 */
public class CommentEmojiUtil {

    /**
     * The character class excludes both brackets, so in "[[abc]]" only the inner "[abc]" matches.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[([^\\[\\]]{1,4})]");

    public static SpannableString getEmojiString(Context context, String text, float textSize) {
        SpannableString s = new SpannableString(TextUtils.isEmpty(text) ? "" : text);
        Matcher m = EMOJI.matcher(s);
        while (m.find()) {
            Drawable drawable = AssetsUtil.loadEmoji(context, m.group(1), (int) (textSize * 1.2f));
            if (drawable == null) {
                continue;
            }
            s.setSpan(new CenterImageSpan(drawable, CenterImageSpan.ALIGN_FONTCENTER), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
