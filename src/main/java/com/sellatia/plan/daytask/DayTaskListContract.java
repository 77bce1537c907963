/*
 * Pairs the view and presenter interfaces for the day task list screen: the presenter loads and
 * claims tasks, and the view shows loading, renders results and reacts to preview, claim and
 * success.
 */
package com.sellatia.plan.daytask;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.daytask.DayTaskItem;
import com.sellatia.plan.http.daytask.DayVersionItem;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DayTaskListContract  {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void disCurLoading();

        //显示加载条提示
        void showCurLoading();

        void preVersion(DayVersionItem versionItem, DayTaskItem dayTaskItem);

        void preChooseVersion(DayVersionItem versionItem, DayTaskItem dayTaskItem);

        void updateDayTaskResult(List<DayTaskItem> dayTaskItemList, long curTimeLong);

        void chooseTaskSuc();
    }


    interface Presenter extends BasePresenter {

        /**
         * The activity passes its batch id first and member id second.
         */
        void loadDayTask(int vipBatchId, int vipId);

        /**
         * Receives member id, task id, selected version id and package id, in that order, after
         * the user confirms the claim dialog.
         */
        void chooseAddVersionTask(int vipId, int id, int subId, int packageId);
    }
}
