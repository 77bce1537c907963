/*
 * Presenter base that stores the attached view. baseView is null before attachView and after
 * detachView, so callbacks that arrive late must check it.
 */
package com.sellatia.base.mvp.presenter;

import com.sellatia.base.mvp.BaseMvpView;

/**
 * 持有 View 的 Presenter 基类，baseView 在 attachView 到 detachView 之间有效
 */
public abstract class AbsPresenter<V extends BaseMvpView> implements BaseMvpPresenter<V> {

    protected V baseView;

    @Override
    public void attachView(V view) {
        baseView = view;
    }

    @Override
    public void detachView() {
        baseView = null;
    }
}
