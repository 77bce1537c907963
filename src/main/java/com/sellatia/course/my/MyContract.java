/*
 * Pairs MyActivity with MyPresenter. The view exposes control of the loading overlay and a
 * lifecycle transformer for responses, while Presenter adds nothing to BasePresenter.
 */
package com.sellatia.course.my;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MyContract {
    interface View extends BaseView{
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);
    }

    interface Presenter extends BasePresenter {
    }
}
