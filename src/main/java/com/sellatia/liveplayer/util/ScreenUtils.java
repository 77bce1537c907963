/*
 * Returns the current screen width in pixels from the resources' display metrics, so the value
 * follows rotation.
 */
package com.sellatia.liveplayer.util;

import android.content.Context;

public class ScreenUtils {
    /**
     * 当前方向下的屏幕宽度（px）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
