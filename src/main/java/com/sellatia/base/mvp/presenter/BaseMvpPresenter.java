/*
 * Two-call contract that pairs a presenter with a BaseMvpView for the life of one screen.
 */
package com.sellatia.base.mvp.presenter;

import com.sellatia.base.mvp.BaseMvpView;

/**
 * MVP 中 Presenter 层，界面创建时 attachView，销毁时 detachView
 */
public interface BaseMvpPresenter<V extends BaseMvpView> {

    void attachView(V view);

    void detachView();
}
