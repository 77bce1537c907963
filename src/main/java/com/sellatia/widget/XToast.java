/*
 * Creates Toasts whose view is a white-text label on a rounded background, coloured by kind. Every
 * kind goes through make, which reads the shared Config for alpha, gravity and queueing, keeps the
 * newest Toast in a static field and returns it unshown, so the caller must call show(). With
 * allowQueue off, the previous Toast is cancelled when the next one is made, not when it is shown.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带类型底色的 Toast，样式由 Config 统一设置
 */
public class XToast {

    private static final int NORMAL = 0xFF353A3E, ERROR = 0xFFD50000, SUCCESS = 0xFF388E3C, INFO = 0xFF3F51B5, WARNING = 0xFFFFA900;

    /**
     * The last Toast made by any method; it is used only to cancel that Toast.
     */
    private static Toast sLastToast;

    public static Toast normal(Context context, CharSequence msg) {
        return make(context, msg, NORMAL);
    }

    public static Toast error(Context context, CharSequence msg) {
        return make(context, msg, ERROR);
    }

    public static Toast success(Context context, CharSequence msg) {
        return make(context, msg, SUCCESS);
    }

    public static Toast info(Context context, CharSequence msg) {
        return make(context, msg, INFO);
    }

    public static Toast warning(Context context, CharSequence msg) {
        return make(context, msg, WARNING);
    }

    private static Toast make(Context context, CharSequence msg, int color) {
        Config config = Config.get();
        if (!config.allowQueue && sLastToast != null) {
            sLastToast.cancel();
        }
        // At density 2 this gives 24 px left and right, 12 px top and bottom, and a 24 px corner
        // radius.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(pad);
        // Alpha applies only to the background drawable; the text stays opaque.
        bg.setAlpha(config.alpha);
        tv.setBackground(bg);
        // The Toast gets the application context, while the TextView uses the context passed in.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Gravity 0, the default, keeps the system's position and ignores the offsets.
        if (config.gravity != 0) {
            toast.setGravity(config.gravity, config.xOffset, config.yOffset);
        }
        sLastToast = toast;
        return toast;
    }

    /**
     * 全局样式
     */
    public static class Config {
        private static final Config INSTANCE = new Config();
        private int gravity;
        private int xOffset;
        private int yOffset;
        /**
         * 255 means an opaque background.
         */
        private int alpha = 255;
        private boolean allowQueue = true;

        public static Config get() {
            return INSTANCE;
        }

        public Config setGravity(int gravity, int xOffset, int yOffset) {
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            return this;
        }

        /**
         * 背景透明度 0 到 255
         */
        public Config setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /**
         * false 时新 Toast 取消正在显示的
         */
        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }
    }
}
