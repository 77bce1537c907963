/*
 * Declares the presenter and view roles for the study data screen. The view supplies show and hide
 * loading calls and a lifecycle transformer for BaseResponse streams.
 */
package com.sellatia.main.studydata;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface StudyDataFragmentContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }
}
