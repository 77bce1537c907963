/*
 * Shows toasts in five styles through XToast from any thread, and drops a message equal to the
 * last one shown within 1200 ms. Static fields hold the last message, its time and a main-thread
 * Handler made on first use.
 */
package com.sellatia.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.sellatia.widget.XToast;

public class ToastHelper {
    private static Handler mainHandler;
    private static String lastDisplayMsg = "";
    private static long lastDisplayTime;

    public static void showToast(final String msg) {
        showToast(msg, ToastType.NORMAL);
    }

    public static void showToast(final String msg, final ToastType type) {
        if (TextUtils.isEmpty(msg))
            return;
        // 相同消息短时间内不重复显示
        if (msg.equals(lastDisplayMsg) && Math.abs(System.currentTimeMillis() - lastDisplayTime) < 1200)
            return;
        // These are recorded only when a toast goes ahead, so the window runs from the last shown
        // toast: "Saved" at t=1000 ms shows, again at 2000 is dropped (1000 < 1200), and at 2300
        // shows. Math.abs keeps a backward clock jump from blocking repeats.
        lastDisplayMsg = msg;
        lastDisplayTime = System.currentTimeMillis();
        // Toasts are shown on the main thread; other threads post to a Handler created on first
        // use.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, type);
                }
            });
        } else {
            show(msg, type);
        }
    }

    private static void show(String msg, ToastType type) {
        if (TextUtils.isEmpty(msg))
            return;
        switch (type) {
            case NORMAL:
                XToast.normal(Utils.getApp(), msg).show();
                break;
            case ERROR:
                XToast.error(Utils.getApp(), msg).show();
                break;
            case SUCCESS:
                XToast.success(Utils.getApp(), msg).show();
                break;
            case INFO:
                XToast.info(Utils.getApp(), msg).show();
                break;
            case WARN:
                XToast.warning(Utils.getApp(), msg).show();
                break;
        }
    }

    public enum ToastType {
        NORMAL, ERROR, SUCCESS, INFO, WARN
    }

    static {
        // Runs once when the class loads, before any toast: toasts sit at the bottom, 60 dp up,
        // with alpha 200 and queueing off.
        XToast.Config.get()
                .setGravity(Gravity.BOTTOM, 0, SizeUtils.dp2px(60))
                .setAlpha(200)
                .allowQueue(false);
    }
}
