/*
 * Fragment base that builds its presenter in onCreate and attaches the view from createMvpView
 * before the parent onCreate runs, then detaches it after the parent onDestroy. Subclasses supply
 * both factories; createPresenter may return null, and then no view is created.
 */
package com.sellatia.base.mvp;

import android.os.Bundle;

import com.sellatia.base.NewBaseFragment;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

/**
 * MVP 版 NewBaseFragment：Presenter 在 getParams/initUi 之前创建并绑定 View，fragment 销毁时解绑
 */
public abstract class BaseMvpFragment extends NewBaseFragment {

    private BaseMvpPresenter mPresenter;

    protected abstract BaseMvpView createMvpView();

    protected abstract BaseMvpPresenter<?> createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/BaseMvpFragment", "method:onCreate");
        MonitorTime.start();
        // Done before super.onCreate so the presenter already holds its view when the parent's
        // setup code runs.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(createMvpView());
        }
        super.onCreate(savedInstanceState);
        MonitorTime.end("com/sellatia/base/mvp/BaseMvpFragment", "method:onCreate");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/BaseMvpFragment", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            // Runs after super.onDestroy, so the parent's teardown can still reach the view
            // through the presenter.
            mPresenter.detachView();
        }
        MonitorTime.end("com/sellatia/base/mvp/BaseMvpFragment", "method:onDestroy");
    }
}
