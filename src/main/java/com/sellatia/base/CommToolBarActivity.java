/*
 * Gives activities a shared setup built on BaseActivity and BaseMvpView. onCreate sets the
 * subclass layout and binds ButterKnife views. It then passes the intent to getParams (again on
 * each onNewIntent), wires the title bar, and finally calls the initUi hook. The class also holds
 * one reusable progress dialog used by the Rx progress transformers, and StateLayouts cached per
 * view id that send retries to reload. Back handling is shared by the title bar's left button and
 * the system back key. A static helper starts an activity for a result through a headless
 * fragment.
 */
package com.sellatia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.callback.InterceptCallBack;
import com.sellatia.callback.MenuCallBack;
import com.sellatia.callback.StartForResultFragment;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.dialog.impl.ProgressDialog;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.rx.transformer.ProgressTransformer;
import com.sellatia.rx.transformer.UIThreadTransformer;
import com.sellatia.widget.titlebar.OnTitleBarListener;
import com.sellatia.widget.titlebar.TitleBar;
import com.sellatia.widget.viewstate.StateLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class CommToolBarActivity extends BaseActivity implements BaseMvpView {

    /**
     * Set to this in onCreate, so it is null until onCreate has run.
     */
    public RxAppCompatActivity activity;

    /**
     * When true, back presses and left title-bar clicks do not close the activity;
     * interceptCallBack still runs either way.
     */
    private boolean interceptBackEvent = false;
    private InterceptCallBack interceptCallBack;

    protected abstract int getLayoutId();

    private Unbinder unbinder;
    private ProgressDialog mProgressDialog;
    /**
     * Keyed by wrapped view id; the whole-content fallback is stored under android.R.id.content.
     */
    private SparseArray<StateLayout> stateLayouts = new SparseArray<>();
    private TitleBar mTitleBar;
    /**
     * Stored only by setTitleBar(title, menuCallBack) with a non-null callback, and read by the
     * right title-bar click.
     */
    private MenuCallBack<View> menuCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout must be set before ButterKnife.bind and initTitleBar, because both look up
        // views in it; getParams runs before initUi so subclasses can use the values while
        // building the UI.
        setContentView(getLayoutId());
        //初始化注解
        unbinder = ButterKnife.bind(this);
        //路由或者意图传值
        getParams(getIntent());
        //初始化默认标题栏
        initTitleBar();
        //初始化UI
        initUi(savedInstanceState);
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:onCreate");
    }

    /**
     * 获取参数，onNewIntent时同样调用
     */
    protected void getParams(Intent intent) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:getParams");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:getParams");
    }

    /**
     * 初始化UI
     */
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:initUi");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:initUi");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:onDestroy");
        MonitorTime.start();
        // Releases ButterKnife bindings before super.onDestroy; the check covers an onCreate that
        // stopped before bind ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:onDestroy");
    }

    @Override
    public <T> UIThreadTransformer<T> bindUIThread() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:bindUIThread");
        MonitorTime.start();
        return new UIThreadTransformer<T>();
    }

    @Override
    public <T> ProgressTransformer<T> bindProgress() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:bindProgress");
        MonitorTime.start();
        return new ProgressTransformer<>(getProgressBar());
    }

    @Override
    public <T> ProgressTransformer<T> bindProgress(boolean cancelable) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:bindProgress");
        MonitorTime.start();
        return new ProgressTransformer<>(getProgressBar(), cancelable);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:bindLifecycle");
        MonitorTime.start();
        // Streams composed with this complete when the activity emits DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public ProgressDialog getProgressBar() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:getProgressBar");
        MonitorTime.start();
        // Only one dialog is created per activity. Every call resets the text and cancelable flag
        // to the defaults, so a caller wanting other values must set them after this call returns.
        if (mProgressDialog == null)
            mProgressDialog = ProgressDialog.create(this, "正在加载...", true);
        mProgressDialog.setDesc("正在加载...").setCancelable(true);
        return mProgressDialog;
    }

    @Override
    public void showProgressBar() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:showProgressBar");
        MonitorTime.start();
        getProgressBar().show();
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:showProgressBar");
    }

    @Override
    public void showProgressBar(String desc, boolean cancelable) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:showProgressBar");
        MonitorTime.start();
        // getProgressBar resets to the defaults first, so desc and cancelable here win, but only
        // until the next getProgressBar call.
        getProgressBar().setDesc(desc).setCancelable(cancelable).show();
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:showProgressBar");
    }

    @Override
    public void dismissProgressBar() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:dismissProgressBar");
        MonitorTime.start();
        getProgressBar().dismiss();
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:dismissProgressBar");
    }

    protected int getToolBarResId() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:getToolBarResId");
        MonitorTime.start();
        // Subclasses override this to point the title bar lookup at another view id.
        return R.id.titlebar;
    }

    private View getTopView() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:getTopView");
        MonitorTime.start();
        return findViewById(getToolBarResId());
    }

    /**
     * Returns the StateLayout that wraps the view with the given id, creating and caching it on
     * first use. If no view has that id, the whole content area (android.R.id.content) is wrapped
     * instead. That layout is cached under android.R.id.content, not under the requested id, and a
     * later call with a missing id reuses that cached layout.
     */
    public StateLayout getStateView(int id) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:getStateView");
        MonitorTime.start();
        StateLayout stateLayout = stateLayouts.get(id);
        if (stateLayout != null) {
            return stateLayout;
        } else {
            View view = findViewById(id);
            StateLayout stateLayout1;
            if (view == null) {
                stateLayout1 = stateLayouts.get(android.R.id.content);
                if (stateLayout1 != null) {
                    return stateLayout1;
                }
                stateLayout1 = new StateLayout(this);
                initConfigStateView(findViewById(android.R.id.content), stateLayout1);
                // The new layout is switched to its content state before caching, so the wrapped
                // view stays visible until a subclass asks for another state.
                stateLayout1.showContent();
                stateLayouts.put(android.R.id.content, stateLayout1);
            } else {
                stateLayout1 = new StateLayout(this);
                initConfigStateView(view, stateLayout1);
                stateLayout1.showContent();
                stateLayouts.put(id, stateLayout1);
            }
            return stateLayout1;
        }
    }

    /**
     * 初始化状态页
     */
    private void initConfigStateView(View view, StateLayout stateLayout) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:initConfigStateView");
        MonitorTime.start();
        // Uses the shared loading, empty and error layouts and the default empty text; the final
        // function passes the clicked view to reload.
        stateLayout.configAll(R.layout.base_statelayout_loading, R.layout.base_statelayout_empty, R.layout.base_statelayout_error,
                "别看了，这里什么都没有",
                null,
                true, null, null, null, null, null,
                null, null, null, null, true, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        reload(view);
                        return null;
                    }
                });
        // The subclass hook runs after the defaults and before wrap, so its settings override the
        // defaults and are in place when the view is wrapped.
        customConfigSateView(view, stateLayout);
        stateLayout.wrap(view);
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:initConfigStateView");
    }

    /**
     * 实现这个方法来配置自定义stateView
     */
    protected void customConfigSateView(View view, StateLayout stateLayout) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:customConfigSateView");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:customConfigSateView");
    }

    protected void reload(View view) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:reload");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:reload");
    }

    /**
     * 初始化默认标题栏
     */
    private void initTitleBar() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:initTitleBar");
        MonitorTime.start();
        // With no TitleBar in the layout, no listener is set and the title setters below do
        // nothing.
        if (getTitleBar() == null) {
            MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:initTitleBar");
            return;
        }
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The callback runs before the finish check. For example,
                // setInterceptBackEvent(false, cb) runs cb and then finishes, while (true, cb)
                // runs cb only.
                if (interceptCallBack != null) {
                    interceptCallBack.invoke();
                }
                if (!interceptBackEvent) {
                    finish();
                }
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                // A right click is sent on only if a stored MenuCallBack has a non-null click
                // function.
                if (menuCallBack != null && menuCallBack.click != null) {
                    menuCallBack.click.invoke(v);
                }
            }
        });
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:initTitleBar");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:onBackPressed");
        MonitorTime.start();
        // Same rule as the left title-bar button, but here an unintercepted back goes to
        // super.onBackPressed instead of finish.
        if (interceptCallBack != null) {
            interceptCallBack.invoke();
        }
        if (!interceptBackEvent) {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:onBackPressed");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:onNewIntent");
        MonitorTime.start();
        super.onNewIntent(intent);
        // Lets subclasses read values from the new intent; initUi is not run again.
        getParams(intent);
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:onNewIntent");
    }

    /**
     * 拦截返回
     */
    public void setInterceptBackEvent(boolean intercept, InterceptCallBack callBack) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:setInterceptBackEvent");
        MonitorTime.start();
        // Passing true with a null callback makes back presses do nothing at all.
        this.interceptBackEvent = intercept;
        this.interceptCallBack = callBack;
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:setInterceptBackEvent");
    }

    /**
     * 设置标题
     */
    public void setTitleBar(String title) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:setTitleBar");
        MonitorTime.start();
        if (getTitleBar() != null)
            getTitleBar().setTitle(title);
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:setTitleBar");
    }

    /**
     * 设置标题
     */
    public void setTitleBar(String title, MenuCallBack<View> menuCallBack) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:setTitleBar");
        MonitorTime.start();
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
            if (menuCallBack != null) {
                // A text menu is checked first. If the callback is neither text nor icon, no right
                // item is set, but the callback is still stored and receives right clicks.
                if (menuCallBack.isTextMenu())
                    getTitleBar().setRightTitle(menuCallBack.value);
                else if (menuCallBack.isIconMenu())
                    getTitleBar().setRightIcon(menuCallBack.icon);
                this.menuCallBack = menuCallBack;
            }

        }
        MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:setTitleBar");
    }

    /**
     * 得到标题栏
     */
    public TitleBar getTitleBar() {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:getTitleBar");
        MonitorTime.start();
        // The lookup is cached only when a TitleBar is found, so a missing one is searched for
        // again on each call.
        if (mTitleBar == null) {
            View view = getTopView();
            if (view instanceof TitleBar) {
                mTitleBar = (TitleBar) view;
            }
        }
        return mTitleBar;
    }


    public static void startActivityForResult(Context context, Intent intent, StartForResultListener listener) {
        LogSaveManager.getInstance().record(4, "/CommToolBarActivity", "method:startActivityForResult");
        MonitorTime.start();
        // A null context returns without starting anything.
        if (context == null) {
            MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:startActivityForResult");
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // A finishing or destroyed activity returns without adding the fragment or
                // starting anything.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:startActivityForResult");
                    return;
                }
            }
            try {
                // Only FragmentActivity contexts launch; any other Context, including a plain
                // Activity, is silently ignored.
                if (context instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) context;
                    FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                    // One headless fragment per activity is reused under this tag, and setListener
                    // replaces the listener each call, so only the latest listener is set when the
                    // result arrives.
                    Fragment fragment = fragmentManager.findFragmentByTag("__start_for_result");
                    if (fragment == null) {
                        StartForResultFragment resultFragment = new StartForResultFragment();
                        fragmentManager.beginTransaction().add(resultFragment, "__start_for_result").commitAllowingStateLoss();
                        fragment = resultFragment;
                        // Runs the pending add at once so the fragment is attached before
                        // startActivityForResult is called on it.
                        fragmentManager.executePendingTransactions();
                    }

                    ((StartForResultFragment) fragment).setListener(listener);
                    ((StartForResultFragment) fragment).startActivityForResult(intent, 9999);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MonitorTime.end("com/sellatia/base/CommToolBarActivity", "method:startActivityForResult");
        }
    }

}
