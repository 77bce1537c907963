/*
 * Reads the system status bar height from the platform dimen resource and applies it as a view's
 * top margin.
 */
package com.sellatia.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 状态栏高度相关
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such resource, so callers get no inset rather than an
        // exception.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 给 view 加上状态栏高度的上边距，用于内容延伸到状态栏下的页面
     */
    public static void setMarginStatusBarHeight(Context context, View view) {
        // Does nothing for null arguments or for layout params without margins. Any existing top
        // margin is replaced, not added to.
        if (context == null || view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = getStatusBarHeight(context);
        view.setLayoutParams(params);
    }
}
