/*
 * Declares the success screen's view contract, with loading toggles and a lifecycle transformer
 * typed by a sample result, and an empty presenter contract.
 */
package com.sellatia.shop.activationsuc;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ActivationSucContract {
    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T result);
    }

    interface Presenter extends BasePresenter {

    }
}
