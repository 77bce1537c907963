/*
 * MVP contract for the main screen: the view shows and hides loading and supplies a destroy-bound
 * lifecycle transformer, while the presenter adds nothing to the base.
 */
package com.sellatia.main.main;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MainContract {
    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }

    interface Presenter extends BasePresenter{

    }
}
