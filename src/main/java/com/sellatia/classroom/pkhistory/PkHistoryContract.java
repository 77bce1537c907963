/*
 * Declares the contract between the PK history screen and its presenter. The presenter fetches
 * records and user statistics, deletes entries, and reports back through the View callbacks. It
 * calls disCurLoading in every callback to hide the loading indicator.
 */
package com.sellatia.classroom.pkhistory;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.pkhistory.PkRecordResp;
import com.sellatia.classroom.http.pkhistory.UserPkData;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface PkHistoryContract {

    public interface View extends BaseView{
        void disCurLoading();

        void userPkData(UserPkData userPkData);

        void pkRecordResult(PkRecordResp pkRecordResp);

        void deletePkSuc();

        void showCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }

    public interface Presenter extends BasePresenter {
        /**
         * type, page and size are forwarded unchanged to ClassroomHttp.pkRecord.
         */
        void pkRecord(int type, int page, int size);

        void userPkData();

        /**
         * Takes the entries to delete already serialized as a JSON string, and the presenter
         * forwards it unchanged.
         */
        void deletePk(String pkHistoryJson);
    }
}
