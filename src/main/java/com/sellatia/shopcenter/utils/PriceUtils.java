/*
 * Builds price texts with TextViewUtil.setSpanColorStr, which receives the text, a tag, a color
 * value and a size converted from dp to px. It applies them to TextViews in a bold DIN font loaded
 * from the app assets. The overloads differ only in what they default: the tag to "¥", the color
 * to the text_fa4518 resource and the size to 12 dp. Each setPriceAndFont sets the typeface first
 * and then the text from the matching getPriceString.
 */
package com.sellatia.shopcenter.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.shopcenter.R;
import com.sellatia.utils.TextViewUtil;

public class PriceUtils {

    /**
     * color is a color resource id resolved through ContextCompat, whereas dinPriceTextColor in
     * the overload below is already a resolved color value and is passed as is.
     */
    public static SpannableString getPriceString(Context context, String before, String tag, int color, int textSize) {
        return TextViewUtil.setSpanColorStr(before, tag, ContextCompat.getColor(context, color), ConvertUtils.dp2px(textSize));
    }

    public static SpannableString getPriceString(Context context, String before, String tag, int textSize) {
        return TextViewUtil.setSpanColorStr(before, tag, ContextCompat.getColor(context, R.color.text_fa4518), ConvertUtils.dp2px(textSize));
    }

    public static SpannableString getPriceString(String before, int textSize, int dinPriceTextColor) {
        return TextViewUtil.setSpanColorStr(before, "¥", dinPriceTextColor, ConvertUtils.dp2px(textSize));
    }

    public static SpannableString getPriceString(Context context, String before, int textSize) {
        return TextViewUtil.setSpanColorStr(before, "¥", ContextCompat.getColor(context, R.color.text_fa4518), ConvertUtils.dp2px(textSize));
    }

    public static SpannableString getPriceString(Context context, String before, String tag) {
        return TextViewUtil.setSpanColorStr(before, tag, ContextCompat.getColor(context, R.color.text_fa4518), ConvertUtils.dp2px(12));
    }

    public static SpannableString getPriceString(Context context, String before) {
        return TextViewUtil.setSpanColorStr(before, "¥", ContextCompat.getColor(context, R.color.text_fa4518), ConvertUtils.dp2px(12));
    }

    public static void setFont(Context context, TextView textView) {
        // Each call creates a new Typeface from the asset file; nothing is cached in this class,
        // and the same asset path is repeated in every setPriceAndFont.
        Typeface mfengkong = Typeface.createFromAsset(context.getAssets(), "font/DINAlternate-Bold.ttf");
        textView.setTypeface(mfengkong);
    }

    public static void setPriceAndFont(Context context, TextView textView, String before) {
        Typeface mfengkong = Typeface.createFromAsset(context.getAssets(), "font/DINAlternate-Bold.ttf");
        textView.setTypeface(mfengkong);
        textView.setText(getPriceString(context, before));
    }

    public static void setPriceAndFont(Context context, TextView textView, String before, int textSize, int dinPriceTextColor) {
        Typeface mfengkong = Typeface.createFromAsset(context.getAssets(), "font/DINAlternate-Bold.ttf");
        textView.setTypeface(mfengkong);
        textView.setText(getPriceString(before, textSize, dinPriceTextColor));
    }

    public static void setPriceAndFont(Context context, TextView textView, String before, String tag, int textSize) {
        Typeface mfengkong = Typeface.createFromAsset(context.getAssets(), "font/DINAlternate-Bold.ttf");
        textView.setTypeface(mfengkong);
        textView.setText(getPriceString(context, before, tag, textSize));
    }

}
