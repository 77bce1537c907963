/*
 * Base activity for the login screens, giving them a shared title bar. onCreate inflates the
 * subclass layout, keeps a self-reference and wires the optional back button to finish. It then
 * runs the initUi hook and finally sets the status bar mode. Most method bodies sit between a
 * LogSaveManager record plus MonitorTime.start and a matching MonitorTime.end, so each step is
 * logged and timed. The loading helpers skip work once the activity is finishing. initLoadingView
 * prefers a view supplied by LoadingConfig and otherwise builds a LoadingView from LoginConfig's
 * GIF or the default GIF.
 */
package com.sellatia.usercenter.common.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.loading.ILoadingView;
import com.sellatia.base.loading.LoadingConfig;
import com.sellatia.base.loading.LoadingView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.config.LoginConfig;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 统一标题栏样式Activity
 */

public abstract class LoginToolBarActivity extends BaseActivity {
    /**
     * Set to this in onCreate, so it is null until onCreate has run.
     */
    protected RxAppCompatActivity activity;

    /**
     * Called from onCreate before any view lookup, so the returned layout must hold the tv_title
     * and iv_back views for the title and back button to work.
     */
    protected abstract int getLayoutId();

    /**
     * 初始化ui
     */
    public void initUi(Bundle savedInstanceState) {
        //测量用户会见到的(或者看不到的)内容和视图的创建、布局和绘制所花费的时间
        {
            // The base initUi only records and times itself; subclasses override it to build their
            // views, and onCreate calls it after the layout and back button are in place.
            LogSaveManager.getInstance().record(4, "/LoginToolBarActivity", "method:initUi");
            MonitorTime.start();
        }
        {
            MonitorTime.end("com/sellatia/usercenter/common/act/LoginToolBarActivity", "method:initUi");
        }
    }

    public void setTitle(String title) {
        //测量用户会见到的(或者看不到的)内容和视图的创建、布局和绘制所花费的时间
        {
            LogSaveManager.getInstance().record(4, "/LoginToolBarActivity", "method:setTitle");
            MonitorTime.start();
        }
        // Returns null when the layout has no tv_title, and the title is then silently ignored; a
        // String argument selects this overload over Activity's CharSequence one.
        TextView mTvTitle = ((TextView) findViewById(R.id.tv_title));
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }

        {
            MonitorTime.end("com/sellatia/usercenter/common/act/LoginToolBarActivity", "method:setTitle");
        }
    }

    private void setTitleBarListener() {
        //测量用户会见到的(或者看不到的)内容和视图的创建、布局和绘制所花费的时间
        {
            LogSaveManager.getInstance().record(4, "/LoginToolBarActivity", "method:setTitleBarListener");
            MonitorTime.start();
        }

        // The back button is optional; without iv_back no listener is set.
        View contextView = findViewById(R.id.iv_back);

        if (contextView != null) {
            contextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes only this screen, returning to whatever activity is below it.
                    finish();
                }
            });
        }

        {
            MonitorTime.end("com/sellatia/usercenter/common/act/LoginToolBarActivity", "method:setTitleBarListener");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //测量用户会见到的(或者看不到的)内容和视图的创建、布局和绘制所花费的时间
        {
            LogSaveManager.getInstance().record(4, "/LoginToolBarActivity", "method:onCreate");
            MonitorTime.start();
        }

        super.onCreate(savedInstanceState);
        // Must come before setTitleBarListener and initUi, since both look up views in this
        // layout.
        setContentView(getLayoutId());
        activity = this;
        setTitleBarListener();
        initUi(savedInstanceState);
        // Runs after initUi, so the status bar setting is applied once the subclass has built its
        // UI.
        setStatusBarFullTransparent(false);

        {
            MonitorTime.end("com/sellatia/usercenter/common/act/LoginToolBarActivity", "method:onCreate");
        }
    }

    /**
     * 显示当前界面loading
     */
    public void showCurLoading() {
        //测量用户会见到的(或者看不到的)内容和视图的创建、布局和绘制所花费的时间
        {
            LogSaveManager.getInstance().record(4, "/LoginToolBarActivity", "method:showCurLoading");
            MonitorTime.start();
        }

        // Skipped once the activity is finishing, so no loading view is shown on a screen being
        // torn down.
        if (!isFinishing()) {
            showLoading();
        }

        {
            MonitorTime.end("com/sellatia/usercenter/common/act/LoginToolBarActivity", "method:showCurLoading");
        }
    }

    /**
     * 隐藏当前界面loading
     */
    public void disCurLoading() {
        //测量用户会见到的(或者看不到的)内容和视图的创建、布局和绘制所花费的时间
        {
            LogSaveManager.getInstance().record(4, "/LoginToolBarActivity", "method:disCurLoading");
            MonitorTime.start();
        }

        // Uses the same finishing guard as showCurLoading.
        if (!isFinishing()) {
            disLoading();
        }

        {
            MonitorTime.end("com/sellatia/usercenter/common/act/LoginToolBarActivity", "method:disCurLoading");
        }
    }

    @Override
    public ILoadingView initLoadingView() {
        //测量用户会见到的(或者看不到的)内容和视图的创建、布局和绘制所花费的时间
        {
            LogSaveManager.getInstance().record(4, "/LoginToolBarActivity", "method:initLoadingView");
            MonitorTime.start();
        }

        // A non-null view created through LoadingConfig takes precedence over everything below.
        ILoadingView loadingView = LoadingConfig.getCreateLoadingView(this);
        if (loadingView == null) {
            // A resource id of zero or less means no login-specific GIF is configured, so the
            // default GIF branch is used.
            if (LoginConfig.LOADING_GIF_RES_ID > 0) {
                // The size is the larger of the two configured dp values; for example, a height of
                // 80 and a width of 120 gives 120.
                return new LoadingView(this, LoginConfig.LOADING_GIF_RES_ID, Math.max(LoginConfig.LOADING_HEIGHT_DP, LoginConfig.LOADING_WIDTH_DP), 500);
            } else {
                // Falls back to LoadingConfig's GIF with a fixed size of 100.
                return new LoadingView(this, LoadingConfig.getLoadingGif(), 100, 500);
            }
        } else {
            return loadingView;
        }
    }

    @Override
    protected void onDestroy() {
        //测量用户会见到的(或者看不到的)内容和视图的创建、布局和绘制所花费的时间
        {
            // Only super.onDestroy falls between start and end, so just the base teardown is
            // timed.
            LogSaveManager.getInstance().record(4, "/LoginToolBarActivity", "method:onDestroy");
            MonitorTime.start();
        }

        super.onDestroy();
        {
            MonitorTime.end("com/sellatia/usercenter/common/act/LoginToolBarActivity", "method:onDestroy");
        }
    }
}
