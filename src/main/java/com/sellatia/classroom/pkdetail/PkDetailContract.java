/*
 * Pairs the PK detail screen with its presenter. The view calls Presenter.pkDayInfoList(pkId), and
 * the presenter replies through View.pkDayInfoList and disCurLoading, with requests tied to the
 * view's lifecycle through getSelfLifeCycle.
 */
package com.sellatia.classroom.pkdetail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface PkDetailContract {

    interface Presenter extends BasePresenter {
        void pkDayInfoList(int pkId);
    }

    interface View extends BaseView {
        void pkDayInfoList(List<PkDay> data);

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T result);
    }

}
