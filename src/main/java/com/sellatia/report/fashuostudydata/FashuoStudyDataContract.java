/*
 * Defines the pair of interfaces the study-data activity and its presenter talk through. The view
 * exposes itself, a request lifecycle and loading toggles, and the presenter adds a focusUser
 * call.
 */
package com.sellatia.report.fashuostudydata;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface FashuoStudyDataContract {

    String ACTION_REPORT_FOCUS_USER = "ACTION_REPORT_FOCUS_USER";

    interface View extends BaseView {

        BaseActivity getSelf();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();
    }

    interface Presenter extends BasePresenter {

        void focusUser(int facusId);

    }
}
