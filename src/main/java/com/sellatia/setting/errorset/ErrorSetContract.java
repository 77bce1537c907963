/*
 * Defines the MVP pair for the error-book settings screen: the view's loading and lifecycle hooks,
 * and a presenter with nothing beyond BasePresenter.
 */
package com.sellatia.setting.errorset;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ErrorSetContract {
    interface View extends BaseView {
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void showCurLoading();
    }

    interface Presenter extends BasePresenter {

    }
}
