/*
 * View-side contract that presenters talk to: Rx transformers for switching to the UI thread,
 * showing a progress dialog and tying streams to the lifecycle, plus direct control of that
 * progress dialog.
 */
package com.sellatia.base.mvp;

import com.sellatia.dialog.impl.ProgressDialog;
import com.sellatia.rx.transformer.ProgressTransformer;
import com.sellatia.rx.transformer.UIThreadTransformer;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * MVP 中 View 层：线程切换、进度框和生命周期绑定
 */
public interface BaseMvpView {

    <T> UIThreadTransformer<T> bindUIThread();

    <T> ProgressTransformer<T> bindProgress();

    <T> ProgressTransformer<T> bindProgress(boolean cancelable);

    <T> LifecycleTransformer<T> bindLifecycle();

    ProgressDialog getProgressBar();

    void showProgressBar();

    void showProgressBar(String desc, boolean cancelable);

    void dismissProgressBar();
}
