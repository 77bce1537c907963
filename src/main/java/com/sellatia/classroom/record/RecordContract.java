/*
 * Defines the calls between the record screen and its presenter: the presenter loads either list
 * for a user id, and the view handles loading, request lifetime and the rows.
 */
package com.sellatia.classroom.record;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.record.RecordInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface RecordContract {
    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void updateRecordList(List<RecordInfo> list);
    }

    interface Presenter extends BasePresenter {

        void loadOilList(int userId);

        void loadVisitList(int userId);
    }
}
