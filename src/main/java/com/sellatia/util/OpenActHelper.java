/*
 * Opens screens by ARouter path and sends logged-out users to the login screen instead. Arguments
 * arrive as a HashMapParams map, and each value is copied onto a Postcard with the typed setter
 * that matches its runtime class. Postcards are either navigated directly or resolved into an
 * Intent, which is then started for a result through CommToolBarActivity. Login launches share one
 * static timestamp that suppresses repeat launches within one second.
 */
package com.sellatia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseApplication;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.bean.HashMapParams;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.usercenter.loginmain.LoginMainActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OpenActHelper {

    /**
     * 代理原来ARouter的功能，并对登录入口进行统一管理
     */

    private static long lastMillisecond = 0;

    /**
     * Prefers a live, non-login activity from the application's tracked list as the launch
     * context, and otherwise falls back to the application context.
     */
    public static void openLoginMain() {
        Context context = BaseApplication.getAppContext();
        if (context instanceof BaseApplication) {
            List<WeakReference<BaseActivity>> liveActs = ((BaseApplication) context).getLiveActs();
            if (liveActs != null) {
                int size = liveActs.size();
                // Walks from the newest tracked entry down to index 1 and stops at the first
                // usable activity.
                for (int i = size - 1; i > 0; i--) {
                    BaseActivity liveAct = liveActs.get(i).get();
                    if (liveAct != null && !liveAct.isFinishing() && !liveAct.isDestroyed()) {
                        // The login screen itself is skipped, so a new login screen is never
                        // launched on top of an existing one.
                        if (!(liveAct instanceof LoginMainActivity)) {
                            context = liveAct;
                            break;
                        }
                    }
                }
            }
        }
        if (context == null) {
            return;
        }
        long ms = System.currentTimeMillis();
        // Repeat calls within 1000 ms are ignored; for example, with a launch at t=5000 a call at
        // t=5600 returns here, while one at t=6000 proceeds. Math.abs also rejects calls when the
        // clock has moved back by less than a second.
        if (Math.abs(ms - lastMillisecond) < 1000) {
            return;
        }
        lastMillisecond = System.currentTimeMillis();
        Intent intent = new Intent(context, LoginMainActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startNeedLogin(String path) {
        startNeedLogin(path, null);
    }

    /**
     * When the user is logged out, the target path is dropped and only the login screen is opened.
     */
    public static void startNeedLogin(String path, HashMapParams params) {
        if (UserCenterService.isLogin()) {
            startNormal(path, false, params);
        } else {
            openLoginMain();
        }
    }

    public static void startNormal(String path, boolean isNewTaskMode, HashMapParams params) {
        generatePostcard(path, isNewTaskMode, params).navigation();
    }

    /**
     * 构建Postcard
     */
    private static Postcard generatePostcard(String path, boolean isNewTaskMode, HashMapParams params) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (isNewTaskMode) {
            // These flags reuse an existing instance of the target by clearing the activities
            // above it, and run it in a new task if needed.
            postcard.withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (params != null) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object object = entry.getValue();
                String key = entry.getKey();
                // The order of these checks matters; each value goes to the first setter whose
                // type matches, so an Integer is never sent as Serializable.
                if (object instanceof String) {
                    postcard.withString(key, (String) object);
                } else if (object instanceof Integer) {
                    postcard.withInt(key, (int) object);
                } else if (object instanceof Boolean) {
                    postcard.withBoolean(key, (boolean) object);
                } else if (object instanceof Double) {
                    postcard.withDouble(key, (double) object);
                } else if (object instanceof Long) {
                    postcard.withLong(key, (long) object);
                } else if (object instanceof Parcelable) {
                    postcard.withParcelable(key, (Parcelable) object);
                } else if (object instanceof Serializable && !(object instanceof ArrayList
                        && !((ArrayList) object).isEmpty() && ((ArrayList) object).get(0) instanceof Parcelable)) {
                    postcard.withSerializable(key, (Serializable) object);
                } else if (object instanceof ArrayList) {
                    ArrayList list = (ArrayList) object;
                    // Only the first element is inspected to decide the list's type.
                    Object obj = list.size() > 0 ? list.get(0) : null;
                    if (obj instanceof Parcelable) {
                        postcard.withParcelableArrayList(key, list);
                    } else {
                        postcard.withObject(key, object);
                    }
                } else {
                    // Any other type, including Float, Short and null values, is handed to
                    // withObject.
                    postcard.withObject(key, object);
                }
            }
        }
        return postcard;
    }

    /**
     * 构建Intent
     */
    private static Intent createIntent(Context context, String path, boolean isNewTaskMode, HashMapParams params) {
        Postcard postcard = generatePostcard(path, isNewTaskMode, params);
        // The Postcard has not been navigated, so it has no destination class yet; completion
        // looks up the route so that getDestination and the extras can be used.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        return intent;
    }


    public static void startActivityForResult(Context context, String path, StartForResultListener listener) {
        startActivityForResult(context, path, false, null, listener);
    }

    public static void startActivityForResult(Context context, String path, HashMapParams params, StartForResultListener listener) {
        startActivityForResult(context, path, false, params, listener);
    }

    public static void startNeedLoginActivityForResult(Context context, String path, StartForResultListener listener) {
        startNeedLoginActivityForResult(context, path, false, null, listener);
    }

    public static void startNeedLoginActivityForResult(Context context, String path, HashMapParams params, StartForResultListener listener) {
        startNeedLoginActivityForResult(context, path, false, params, listener);
    }

    /**
     * A null context returns before the login check, so no login screen opens in that case either.
     */
    public static void startNeedLoginActivityForResult(Context context, String path, boolean isNewTaskMode, HashMapParams params, StartForResultListener listener) {
        if (context == null) {
            return;
        }
        if (UserCenterService.isLogin()) {
            startActivityForResult(context, path, isNewTaskMode, params, listener);
        } else {
            openLoginMain();
        }
    }

    public static void startActivityForResult(Context context, String path, boolean isNewTaskMode, HashMapParams params, StartForResultListener listener) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(context, path, isNewTaskMode, params);
        // The resolved Intent and listener are passed to CommToolBarActivity, which handles the
        // result delivery.
        CommToolBarActivity.startActivityForResult(context, intent, listener);
    }
}
