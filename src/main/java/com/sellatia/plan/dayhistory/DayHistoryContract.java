/*
 * Pairs the day-history presenter and view. The presenter fetches one batch's task history, and
 * the view shows and hides the loading state, supplies the request's lifecycle binding and
 * displays the resulting list.
 */
package com.sellatia.plan.dayhistory;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.task.TaskHistoryInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DayHistoryContract {

    interface Presenter extends BasePresenter {

        void loadHistory(int batchId, int vipId);

    }

    interface View extends BaseView {

        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T tClass);

        /**
         * chapterInfos may be null, which the presenter passes after a failed request.
         */
        void updateHistoryResult(List<TaskHistoryInfo> chapterInfos);

    }

}
