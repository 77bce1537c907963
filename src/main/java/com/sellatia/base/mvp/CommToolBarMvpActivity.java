/*
 * Toolbar activity base that creates its MVP view and presenter in onCreate, attaches them before
 * the parent runs and detaches after onDestroy. Both are exposed through the BaseActivity
 * overrides getMvpPresenter and getMvpView. The view is created first and kept even when
 * createPresenter returns null.
 */
package com.sellatia.base.mvp;

import android.os.Bundle;

import com.sellatia.base.CommToolBarActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

/**
 * MVP 版 CommToolBarActivity：Presenter 在 getParams/initUi 之前创建并绑定 View，销毁时解绑
 */
public abstract class CommToolBarMvpActivity extends CommToolBarActivity {

    private BaseMvpPresenter mPresenter;
    private BaseMvpView mView;

    protected abstract BaseMvpView createMvpView();

    protected abstract BaseMvpPresenter<?> createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CommToolBarMvpActivity", "method:onCreate");
        MonitorTime.start();
        // Set before createPresenter runs, so the presenter factory can already read it through
        // getMvpView.
        mView = createMvpView();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(mView);
        }
        // The parent onCreate runs only after the attach, so its setup sees a ready presenter.
        super.onCreate(savedInstanceState);
        MonitorTime.end("com/sellatia/base/mvp/CommToolBarMvpActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CommToolBarMvpActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            // Runs after super.onDestroy, so the parent's teardown still has the attached view.
            mPresenter.detachView();
        }
        MonitorTime.end("com/sellatia/base/mvp/CommToolBarMvpActivity", "method:onDestroy");
    }

    @Override
    public Object getMvpPresenter() {
        return mPresenter;
    }

    @Override
    public Object getMvpView() {
        return mView;
    }
}
