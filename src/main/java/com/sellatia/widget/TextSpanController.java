/*
 * Builds styled text with a stack of spans. The push methods add a span to the stack and popSpan
 * removes the most recent one. append attaches every span on the stack to just the text it adds.
 * Spans use exclusive bounds, so text appended after a pop does not pick up the popped style.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.TextPaint;

import com.sellatia.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼接带样式的文字：push 的样式作用于之后 append 的文字，直到 pop
 */
public class TextSpanController {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * Active spans in push order; popSpan removes the last one.
     */
    private final List<Object> mSpans = new ArrayList<>();

    public TextSpanController pushSpan(Object span) {
        mSpans.add(span);
        return this;
    }

    public TextSpanController pushColorSpan(int color) {
        return pushSpan(new ForegroundColorSpan(color));
    }

    /**
     * @param assetPath assets 下的字体文件，如 "font/DINAlternate-Bold.ttf"
     */
    public TextSpanController pushTypefaceSpan(String assetPath) {
        // The default typeface is used when getAppContext returns null or loading the asset
        // throws.
        Context context = BaseApplication.getAppContext();
        Typeface typeface = Typeface.DEFAULT;
        if (context != null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException ignored) {
            }
        }
        return pushSpan(new TypefaceSpan(typeface));
    }

    public TextSpanController popSpan() {
        // Popping an empty stack does nothing.
        if (!mSpans.isEmpty()) {
            mSpans.remove(mSpans.size() - 1);
        }
        return this;
    }

    public TextSpanController append(CharSequence text) {
        // null appends nothing and attaches no spans.
        if (text == null) {
            return this;
        }
        int start = mBuilder.length();
        mBuilder.append(text);
        for (Object span : mSpans) {
            // After pushColorSpan, append("a") and append("b"), the pushed span covers "a" and a
            // wrapped copy covers "b"; both show the colour.
            mBuilder.setSpan(copy(span), start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        // Returns the builder itself, so later append calls change the text already returned.
        return mBuilder;
    }

    /**
     * 同一个 span 对象只能设置一次，除第一次外用 CharacterStyle.wrap 包一层
     */
    private Object copy(Object span) {
        // getSpanStart is -1 while the object is not attached to the builder, so only the first
        // use sets the original; objects that are not a CharacterStyle come back unchanged.
        if (span instanceof android.text.style.CharacterStyle && mBuilder.getSpanStart(span) >= 0) {
            return android.text.style.CharacterStyle.wrap((android.text.style.CharacterStyle) span);
        }
        return span;
    }

    /**
     * Sets the same typeface for both measuring and drawing, so text widths match the font.
     */
    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.setTypeface(typeface);
        }
    }
}
