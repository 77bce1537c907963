/*
 * Pairs the web screen's roles: the view offers loading show and hide plus a destroy-bound
 * transformer, and the presenter adds nothing to BasePresenter.
 */
package com.sellatia.help.web;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface WebContract {
    interface View extends BaseView {
        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type);

        void showCurLoading();
    }

    interface Presenter extends BasePresenter {

    }
}
