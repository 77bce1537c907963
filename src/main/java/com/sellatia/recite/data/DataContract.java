/*
 * Pairs the data screen's presenter and view: the presenter requests screen data and plan progress
 * for a given type, and the view receives each result, where null signals a failed request in
 * DataPresenter.
 */
package com.sellatia.recite.data;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.recite.http.data.DataResp;
import com.sellatia.recite.http.data.PlanProgressResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface DataContract {
    interface Presenter extends BasePresenter {
        void loadData(int type);

        void getProgressNum(int reciteType);
    }

    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void showGuid(int step);


        void updateData(DataResp data);

        void updateProgressNum(PlanProgressResp data);
    }
}
