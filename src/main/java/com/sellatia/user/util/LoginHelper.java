/*
 * Keeps one process-wide helper that opens LoginMainActivity from a stored Context, and guards
 * each open with a 500 ms repeat-tap check. newInstance creates the shared instance once and
 * returns it on later calls, whatever arguments those calls pass. getInstance returns null until
 * newInstance runs, and again after quitLoginPage clears it. The three open methods share
 * lastClickTime, so a tap on any one of them counts against the others.
 */
package com.sellatia.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellatia.usercenter.loginmain.LoginMainActivity;

/**
 * 登录工具
 *
 */
public class LoginHelper {
    private final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Set on every isFastClick call, including calls that are suppressed. It starts at 0, so the
     * very first call is never treated as fast.
     */
    private long lastClickTime;
    private Context context;
    private static LoginHelper instance;
    boolean needRefresh = false;
    boolean isFirstLogin = false;

    private LoginHelper(Context context, String fastLoginSecretKey) {
        this.context = context;
    }

    /**
     * 初始化实例
     *
     * @param context
     * @return
     */
    public static LoginHelper newInstance(Context context, String fastLoginSecretKey) {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper(context, fastLoginSecretKey);
                }
            }
        }

        return instance;
    }

    public static LoginHelper getInstance() {
        return instance;
    }

    /**
     * 防止快速点击
     *
     * @return
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        // Example: calls at t=1000 and t=1400 ms give 400 < 500, so the second returns true; a
        // third call at t=1950 is measured from 1400, gives 550 and returns false.
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            isClick2 = true;
        } else {
            isClick2 = false;
        }
        lastClickTime = currentTime;
        return isClick2;
    }
    /**
     * 打开登录页
     */
    public void checkLogin() {
        if (isFastClick()) return;
        Intent intent = new Intent(context, LoginMainActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void firstLogin() {
        if (isFastClick()) return;
        Intent intent = new Intent(context, LoginMainActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void checkLogin(boolean isFastEnter) {
        if (isFastClick()) return;
        Intent intent = new Intent(context, LoginMainActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 退出登录ui
     */
    public void quitLoginPage() {
        // Only the shared reference is dropped. The next newInstance call builds a fresh helper
        // with its own Context and click time.
        instance = null;
    }
}
