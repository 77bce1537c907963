/*
 * Declares the contract for the complaint category screen. The view can show and hide loading and
 * supplies a lifecycle transformer for requests; the presenter has only the base init and destroy.
 */
package com.sellatia.help.complainitemlist;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ComplainItemListContract {
    interface View extends BaseView {

        void disCurLoading();


        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void showCurLoading();

    }

    interface Presenter extends BasePresenter {
    }
}
