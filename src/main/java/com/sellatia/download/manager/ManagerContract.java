/*
 * MVP contract for the cache manager screen. The view exposes edit-mode queries and toggles,
 * loading-indicator control, and a lifecycle transformer for requests; the presenter adds nothing
 * to BasePresenter.
 */
package com.sellatia.download.manager;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ManagerContract {

    interface View extends BaseView{

        boolean isFragEdit();

        void updateEditText();

        void updateFragEdit();

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);
    }

    interface Presenter extends BasePresenter{

    }
}
