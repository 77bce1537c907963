/*
 * Defines the PK screen's presenter and view contract: the presenter fetches the last or current
 * PK info and the current PK count, and starts a PK against a user id, while the view receives
 * those results and loading callbacks.
 */
package com.sellatia.classroom.pk;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface PKContract {
    interface Presenter extends BasePresenter {
        void getLastPkInfo();
        void getCurPkInfo();
        void getCurPkCount();
        void startPk(int pkUserId);
    }

    interface View extends BaseView {
        void pkInfo(PkInfo pkInfo);
        void curPkCount(Integer count);
        void startPkSuc();
        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T bind);
    }
}
