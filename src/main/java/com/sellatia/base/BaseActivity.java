/*
 * Base activity that sets a white status bar on create and manages one loading overlay per screen,
 * created on first use. It also routes string-named events to annotated methods by reflection.
 * Subclasses may override getMvpPresenter and getMvpView (null here) and initLoadingView. The
 * overlay is added to the content frame on the first showLoading and reused afterwards, so
 * disLoading has nothing to hide before that.
 */
package com.sellatia.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sellatia.base.loading.ILoadingView;
import com.sellatia.base.loading.LoadingConfig;
import com.sellatia.base.loading.LoadingView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 所有界面的基类：状态栏、loading、通用事件（commonAction 分发到 @CommonActions 标注的方法）。
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Null until the first showLoading, then kept for the life of the activity.
     */
    private ILoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/BaseActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setStatusBar(Color.WHITE);
        MonitorTime.end("com/sellatia/base/BaseActivity", "method:onCreate");
    }

    /**
     * 返回界面持有的Presenter，子类按需覆盖
     */
    public Object getMvpPresenter() {
        return null;
    }

    /**
     * 返回界面持有的View，子类按需覆盖
     */
    public Object getMvpView() {
        return null;
    }

    /**
     * 设置状态栏颜色，浅色背景时状态栏文字用深色
     */
    public void setStatusBar(int color) {
        Window window = getWindow();
        // The translucent flag must be off and the bar-background flag on for setStatusBarColor to
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Weighted brightness on a 0-255 scale; above 160 counts as light and gets dark text.
        // White gives 255, so dark text; #217FF9 gives (33*299+127*587+249*114)/1000 = 112, so
        // white text.
        boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 160;
        // Without LAYOUT_FULLSCREEN the content stays below the status bar, unlike
        // setStatusBarFullTransparent.
        setStatusBarTextDark(light, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 全透明状态栏，内容延伸到状态栏下
     *
     * @param whiteText true 状态栏文字为白色，false 为深色
     */
    public void setStatusBarFullTransparent(boolean whiteText) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setStatusBarTextDark(!whiteText, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void setStatusBarTextDark(boolean dark, int flags) {
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Replaces every system UI flag at once, so flags set earlier elsewhere are dropped.
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 创建loading控件，子类可覆盖
     */
    public ILoadingView initLoadingView() {
        ILoadingView view = LoadingConfig.getCreateLoadingView(this);
        // Falls back to a LoadingView with the configured gif when LoadingConfig supplies no view.
        return view != null ? view : new LoadingView(this, LoadingConfig.getLoadingGif(), 0, 0);
    }

    /**
     * 显示loading，盖在内容之上
     */
    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = initLoadingView();
            // Added full size to the content frame so it covers the whole layout.
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Moved to the top on every call so it stays above views added after it was created.
        mLoadingView.bringToFront();
        mLoadingView.show();
    }

    public void disLoading() {
        // Does nothing if loading was never shown.
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    public boolean isLoadingShowing() {
        return mLoadingView != null && mLoadingView.isShowing();
    }

    public void addLoading() {
        showLoading();
    }

    public void removeLoading() {
        disLoading();
    }

    /**
     * 应用范围的通用事件，obj 为事件标签
     */
    public void commonAction(Object obj) {
        if (obj != null) {
            // The action name is the tag's toString, sent with an empty parameter map.
            commonAction(obj.toString(), new HashMap<String, Object>(0));
        }
    }

    /**
     * 把事件交给本界面用 @CommonActions 标注且包含该 action 的方法，返回其结果
     */
    public HashMap<String, Object> commonAction(String action, HashMap<String, Object> params) {
        LogSaveManager.getInstance().record(4, "/BaseActivity", "method:commonAction");
        HashMap<String, Object> result = null;
        // 子类覆盖的方法只调用一次
        HashSet<String> called = new HashSet<>();
        // Walks from the runtime class up to, but not including, BaseActivity, so methods declared
        // in BaseActivity are never matched. getDeclaredMethods also returns private methods,
        // which is why setAccessible is called.
        for (Class<?> cls = getClass(); cls != null && cls != BaseActivity.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                CommonActions actions = method.getAnnotation(CommonActions.class);
                // Duplicates are keyed by name only, so once a subclass method runs, any method
                // with the same name higher up is skipped, even with another signature.
                if (actions == null || !contains(actions.actions(), action) || !called.add(method.getName())) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    // Annotated methods are called with (action, params); any other signature
                    // makes invoke throw, which is logged below.
                    Object ret = method.invoke(this, action, params);
                    if (ret instanceof HashMap) {
                        // If several methods run, the last HashMap returned wins. The result stays
                        // null when no method matches or none returns a map.
                        result = (HashMap<String, Object>) ret;
                    }
                } catch (Exception e) {
                    // A failing method is logged and the loop continues with the remaining
                    // methods.
                    LogSaveManager.getInstance().record(6, "/BaseActivity", "commonAction " + action + " " + e);
                }
            }
        }
        return result;
    }

    private static boolean contains(String[] actions, String action) {
        for (String a : actions) {
            // Exact, case-sensitive match.
            if (a.equals(action)) {
                return true;
            }
        }
        return false;
    }
}
