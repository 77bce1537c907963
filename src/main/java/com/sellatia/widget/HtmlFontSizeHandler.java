/*
 * Html.fromHtml hands tags it does not know to this handler; for font-size it remembers where the
 * opening tag fell in the output and, at the closing tag, spans the text since then with an
 * absolute pixel size rounded from the given value, so 14.6 becomes 15.
 */
package com.sellatia.widget;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * 处理 html 中的 &lt;font-size&gt; 标签：包住的文字使用给定字号（px）
 */
public class HtmlFontSizeHandler implements Html.TagHandler {

    private final float mTextSize;
    private int mStart = -1;

    public HtmlFontSizeHandler(float textSize) {
        mTextSize = textSize;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"font-size".equalsIgnoreCase(tag)) {
            return;
        }
        // Only one start is kept: with nested font-size tags the inner close applies its span, and
        // the outer close is skipped because mStart is back to -1.
        if (opening) {
            mStart = output.length();
        } else if (mStart >= 0) {
            output.setSpan(new AbsoluteSizeSpan(Math.round(mTextSize)), mStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStart = -1;
        }
    }
}
