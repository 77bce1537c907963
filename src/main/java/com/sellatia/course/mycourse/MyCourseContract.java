package com.sellatia.course.mycourse;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MyCourseContract {

    /**
     * Contract implemented by MyCourseActivity; the presenter talks to the screen only through
     * these methods.
     */
    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }


    /**
     * Adds nothing beyond BasePresenter's lifecycle methods.
     */
    interface Presenter extends BasePresenter {

    }
}
