/*
 * Sets up process-wide services when the application starts and tracks live screens. onCreate
 * stores a static application context, then initializes the utility library, the log switch, MMKV
 * storage, the database and the X5 web kernel, and finally registers activity lifecycle callbacks.
 * Those callbacks keep a list of weak references to created BaseActivity instances, which
 * commonAction walks to pass an event object to each one still running. On each resume a global
 * layout listener is attached to the activity's content view, so every layout pass gives clickable
 * leaf views a FastClickAccessibilityDelegate, and on pause that same listener is removed.
 */
package com.sellatia.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.sellatia.storage.sql.DbManager;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Application 基类
 */
public abstract class BaseApplication extends Application {

    /**
     * 是否显示 log 信息
     *
     * @return true 显示 log，false 不显示 log
     */
    protected abstract boolean isPrintLog();

    protected static Context mAppContext;
    protected static boolean isPlaying = false;

    //当前页面布局变化时，用于给可点击控件设置防快速点击代理
    private MOnGlobalLayoutListener mOnGlobalLayoutListener;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned here in onCreate, so getAppContext returns null until the application's
        // onCreate has run.
        mAppContext = this;

        Utils.init(this);

        // 初始化 log
        initLog();

        // 初始化 MMKV
        initMMKV();

        // 初始化数据库
        initSql();

        initX5WebView();

        initActivityLifecycleCallbacks();
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    protected void initLog() {
        // The subclass decides the LogUtils switch; when it is false, every LogUtils.d call in
        // this class prints nothing.
        boolean isPrint = isPrintLog();
        LogUtils.getConfig().setLogSwitch(isPrint);
        LogUtils.d("initLog isPrint=" + isPrint);
    }

    /**
     * Schema version that initSql passes to DbManager.init.
     */
    protected abstract int getDbVersion();

    protected void initSql() {
        DbManager.getInstance().init(this, getDbVersion());
        LogUtils.d("initSql");
    }

    protected void initMMKV() {
        String rootDir = MMKV.initialize(this);
        LogUtils.d("initMMKV dir=" + rootDir);
    }

    protected void initX5WebView() {
        // Options map that initTbsSettings receives before initX5Environment starts the kernel;
        // both callbacks below only log the outcome.
        HashMap<String, Object> wm = new HashMap<String, Object>();
        wm.put("use_speedy_classloader", true);
        wm.put("use_dexloader_service", true);
        // 腾讯x5 webview 初始化
        QbSdk.initTbsSettings(wm);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtils.d("x5 webview onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtils.d("x5 webview onViewInitFinished " + b);
            }
        });
    }
    public static void setIsPlaying(boolean isPlay){
        isPlaying =isPlay;
    }

    protected void initActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.d("activity stop : " + activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.d("activity started : " + activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                LogUtils.d("activity saveState : " + activity.getClass().getName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.d("activity resumed : " + activity.getClass().getName());
                // android.R.id.content is the frame that holds the activity's own layout, so only
                // views under it are scanned.
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                ViewGroup contentView = decor.findViewById(android.R.id.content);

                // A new listener is made on every resume and kept in the shared field, so
                // onActivityPaused can remove that exact instance.
                mOnGlobalLayoutListener = new MOnGlobalLayoutListener(contentView);
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.d("activity pause : " + activity.getClass().getName());
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                ViewGroup contentView = decor.findViewById(android.R.id.content);
                // Removes the instance stored by the latest resume, then clears the field.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
                mOnGlobalLayoutListener = null;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.d("activity destroy : " + activity.getClass().getName());
                // Walks the list, dropping entries whose activity has been cleared and stopping at
                // the entry for this activity. Example with [A, cleared, B] and B destroyed: i=0
                // is A, no match; i=1 is cleared, removed, and i-- makes the next pass read index
                // 1 again, now B, which is removed.
                if(activity instanceof  BaseActivity){
                    int len = mLiveActs.size();
                    WeakReference<BaseActivity> item;
                    for(int i = 0;i < len;i++){
                        item = mLiveActs.get(i);
                        if(item != null && item.get() != null){
                            if(item.get() == activity){
                                mLiveActs.remove(item);
                                break;
                            }
                        }else{
                            mLiveActs.remove(i);
                            i--;
                        }

                    }

                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LogUtils.d("activity create : " + activity.getClass().getName());

                if(activity instanceof BaseActivity){
                    // Weak references let the list point at activities without keeping destroyed
                    // ones in memory.
                    mLiveActs.add(new WeakReference<>((BaseActivity)activity));
                }
            }
        });
    }
    //遍历布局，为有点击监听的控件设置防快速点击代理
    public void setAccessibilityDelegate(ViewGroup contentView) {
        // Recurses into every ViewGroup; only non-group views with a click listener get a fresh
        // delegate, so a ViewGroup that itself has a click listener gets none. The check needs SDK
        // 15 because hasOnClickListeners exists from that level.
        int childCount = contentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (contentView.getChildAt(i) instanceof ViewGroup) {
                setAccessibilityDelegate((ViewGroup) contentView.getChildAt(i));
            } else {
                if (Build.VERSION.SDK_INT >= 15) {
                    //只对有点击监听的控件设置
                    if (contentView.getChildAt(i).hasOnClickListeners()) {
                        FastClickAccessibilityDelegate delegate = new FastClickAccessibilityDelegate();
                        contentView.getChildAt(i).setAccessibilityDelegate(delegate);
                    }
                }
            }
        }
    }

    /**
     * Re-runs the scan on each layout pass, so views added or reshown after the first layout also
     * get a delegate.
     */
    private class MOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private ViewGroup viewGroup;

        public MOnGlobalLayoutListener(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        @Override
        public void onGlobalLayout() {
            setAccessibilityDelegate(viewGroup);
        }
    }

    //存放Activity列表
    private List<WeakReference<BaseActivity>> mLiveActs = new ArrayList<>(0);

    /**
     * Returns the tracked list itself, so callers that change it change what commonAction and the
     * lifecycle callbacks see.
     */
    public List<WeakReference<BaseActivity>> getLiveActs(){
        return mLiveActs;
    }

    /**
     * 根据通用事件标签，为观察者发送数据
     * @param obj 观察者标签
     */
    public void commonAction(Object obj){
        // Skips cleared references and activities that are finishing or destroyed; each remaining
        // activity gets the same obj.
        for(WeakReference<BaseActivity> item : getLiveActs()){
            if(item != null && item.get() != null && !item.get().isFinishing() && !item.get().isDestroyed()){
                item.get().commonAction(obj);
            }
        }
    }
}
