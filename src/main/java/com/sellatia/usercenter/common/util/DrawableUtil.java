/*
 * Builds solid rounded-rectangle backgrounds from a hex color string and a corner radius in dp,
 * falling back to white when the string is empty or lacks a leading "#".
 */
package com.sellatia.usercenter.common.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;

public class DrawableUtil {

    /**
     * 获取圆角纯色背景，颜色无效时使用白色
     */
    public static GradientDrawable getShapeDrawableBg(String color, int radius) {

        GradientDrawable shape = new GradientDrawable();
        // A missing "#" prefix or a malformed value like "#zz" falls back to white.
        int baseColor;
        try {
            baseColor = TextUtils.isEmpty(color) || !color.startsWith("#") ? Color.parseColor("#FFFFFF") : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            baseColor = Color.parseColor("#FFFFFF");
        }
        // The 4 px stroke uses the fill color, so no separate border color shows; a radius of 8 dp
        // becomes 16 px on a screen with density 2.
        shape.setStroke(4, baseColor);
        shape.setColor(baseColor);
        shape.setCornerRadius(ConvertUtils.dp2px(radius));
        return shape;
    }

    public static GradientDrawable getShapeDrawable(String color, int radius) {

        GradientDrawable shape = new GradientDrawable();
        // This variant has no catch, so a malformed value such as "#zz" makes Color.parseColor
        // throw IllegalArgumentException out to the caller.
        int baseColor = TextUtils.isEmpty(color) || !color.startsWith("#") ? Color.parseColor("#FFFFFF") : Color.parseColor(color);
        shape.setStroke(4, baseColor);
        shape.setColor(baseColor);
        shape.setCornerRadius(ConvertUtils.dp2px(radius));
        return shape;
    }

}
