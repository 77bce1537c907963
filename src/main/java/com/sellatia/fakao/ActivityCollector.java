/*
 * Keeps a static list of activities in the order they were added and uses it to finish screens in
 * bulk, return to the main screen, or find the newest screen. Callers add and remove entries
 * through addAct and removeAct; the other methods read that list and treat its last element as the
 * foreground. Before finishing a CardStudyActivity, its video is paused and reset through
 * MyVideoManager. Most methods first record a log entry and start a MonitorTime measurement.
 */
package com.sellatia.fakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.usercenter.loginmain.LoginMainActivity;
import com.ralnedex.player.widget.MyVideoManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {
    /**
     * Order is insertion order. Adding an activity twice stores it twice, and removeAct drops only
     * the first match.
     */
    private static List<Activity> activities = new ArrayList();

    public static void addAct(Activity activity) {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:addAct");
        MonitorTime.start();
        activities.add(activity);
        MonitorTime.end("com/sellatia/fakao/ActivityCollector","method:addAct");
    }

    public static void removeAct(Activity activity) {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:removeAct");
        MonitorTime.start();
        activities.remove(activity);
        MonitorTime.end("com/sellatia/fakao/ActivityCollector","method:removeAct");
    }

    /**
     * Finishes every tracked activity that is not already finishing, except MainActivity
     * instances. Those are switched to the given index and refresh their user info.
     */
    public static void backHome(int index) {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:backHome");
        MonitorTime.start();
        for (Activity activity : activities) {
            // Video is stopped even for screens already finishing, because this check comes before
            // the isFinishing test.
            if (activity instanceof CardStudyActivity) {
                MyVideoManager.getInstance(activity).pauseVideo();
                MyVideoManager.getInstance(activity).reset();
            }
            if (!activity.isFinishing()) {
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.showIndex(index);
                    mainActivity.getMyInfo();
                    // Skips finish() so the main screen survives as the destination.
                    continue;
                }
                activity.finish();
            }
        }
        MonitorTime.end("com/sellatia/fakao/ActivityCollector","method:backHome");
    }

    /**
     * Finishes everything that is not already finishing. The list itself is not changed here.
     */
    public static void finishAct() {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:finishAct");
        MonitorTime.start();
        for (Activity activity : activities) {
            if (activity instanceof CardStudyActivity) {
                MyVideoManager.getInstance(activity).pauseVideo();
                MyVideoManager.getInstance(activity).reset();
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        MonitorTime.end("com/sellatia/fakao/ActivityCollector","method:finishAct");
    }

    public static void toMainActivity(Context context) {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:toMainActivity");
        MonitorTime.start();
        finishAct();
        // Clear-top and single-top reuse an existing main screen instead of stacking a new one
        // once the others are finished.
        ARouter.getInstance().build("/APP/MAIN_ACT_MAP").withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
        MonitorTime.end("com/sellatia/fakao/ActivityCollector","method:toMainActivity");
    }

    public static void toMainActivity(Context context, boolean fromLogin) {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:toMainActivity");
        MonitorTime.start();
        // Behaves the same as the one-argument overload: it finishes all tracked activities, then
        // routes to the main screen.
        finishAct();
        ARouter.getInstance().build("/APP/MAIN_ACT_MAP").withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
        MonitorTime.end("com/sellatia/fakao/ActivityCollector","method:toMainActivity");
    }

    public static void finishOtherActivity() {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:finishOtherActivity");
        MonitorTime.start();
        // With one or no entries nothing is finished, so a lone screen is never closed here.
        if (activities != null && activities.size() > 1) {
            // Walks from newest to oldest and stops at the first MainActivity. For example, [Main,
            // A, B] finishes B, then A. With no MainActivity, every entry down to index 0 is
            // finished.
            for (int i = activities.size() - 1; i >= 0 && !(activities.get(i) instanceof MainActivity); i--) {
                if (activities.get(i) instanceof CardStudyActivity) {
                    MyVideoManager.getInstance(activities.get(i)).pauseVideo();
                    MyVideoManager.getInstance(activities.get(i)).reset();
                }

                // No isFinishing check and no list removal here, unlike finishStudyActivity.
                activities.get(i).finish();
            }
        }
        MonitorTime.end("com/sellatia/fakao/ActivityCollector","method:finishOtherActivity");
    }

    public static void finishStudyActivity() {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:finishStudyActivity");
        MonitorTime.start();
        List<Activity> toRemove = new ArrayList();
        if (activities != null && activities.size() > 1) {
            // The bound size() - 1 leaves out the newest entry, so a study screen on top stays.
            // For [Main, Card1, Card2], only Card1 is finished.
            for (int i = 0; i < activities.size() - 1; i++) {
                Activity activity = activities.get(i);
                if ((activity instanceof CardStudyActivity) && !activity.isFinishing()) {
                    MyVideoManager.getInstance(activity).pauseVideo();
                    MyVideoManager.getInstance(activity).reset();
                    toRemove.add(activity);
                    activity.finish();
                }
            }
            // Removal is deferred until after the loop so the indexes used while scanning stay
            // valid.
            activities.removeAll(toRemove);
        }
        MonitorTime.end("com/sellatia/fakao/ActivityCollector","method:finishStudyActivity");
    }

    public static Activity getForegroundActivity() {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:getForegroundActivity");
        MonitorTime.start();
        // Returns null when nothing is tracked.
        if (activities == null || activities.size() <= 0) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    public static boolean isMainActivityExists() {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:isMainActivityExists");
        MonitorTime.start();
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (activity instanceof MainActivity) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLoginActivityExist() {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:isLoginActivityExist");
        MonitorTime.start();
        // Reads the router application's weak-reference list rather than this class's list.
        List<WeakReference<BaseActivity>> weakReferences = AppRouterService.getRouterApplication().getLiveActs();
        if (weakReferences == null || weakReferences.size() <= 0) {
            return false;
        }
        // A cleared reference yields null, and instanceof is false for null, so this returns false
        // in that case.
        if (((BaseActivity) ((WeakReference) weakReferences.get(weakReferences.size() - 1)).get()) instanceof LoginMainActivity) {
            return true;
        }
        return false;
    }

    /**
     * Finishes every chat screen except the newest one, the chat being opened.
     */
    public static void finishOtherChat() {
        Activity newest = getForegroundActivity();
        // Iterates over a copy so any change to the list while screens finish cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // Identity comparison keeps only the exact newest instance. If the newest tracked
            // activity is not a chat screen, every chat screen is finished.
            if (activity instanceof ChatActivity && activity != newest && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void showNetError() {
        LogSaveManager.getInstance().record(4, "/ActivityCollector", "method:showNetError");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/ActivityCollector","method:showNetError");
    }
}
