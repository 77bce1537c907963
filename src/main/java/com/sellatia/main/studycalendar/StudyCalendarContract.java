/*
 * Pairs a presenter role with a view role for the study calendar screen. The view adds show and
 * hide loading calls and a lifecycle transformer for BaseResponse streams.
 */
package com.sellatia.main.studycalendar;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface StudyCalendarContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }
}
