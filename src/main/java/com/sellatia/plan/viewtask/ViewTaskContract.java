/*
 * Declares the presenter and view for the task-viewing screen. The presenter starts server
 * requests, and the view receives their results, lifecycle binding and loading-indicator calls.
 */
package com.sellatia.plan.viewtask;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface ViewTaskContract {
    interface Presenter extends BasePresenter {
        void viewTask(int planId, int pilotId);
        /**
         * selDay is a boxed Integer, so callers may pass null, unlike the other int parameters.
         */
        void selectTaskDayInfo(int planId, int taskId, int year, int month, Integer selDay);
        void addTask(int planId, int taskId, int selectYear, int selectMonth, int selectDay);
    }
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T clazz);
        void taskInfo(TaskInfo taskInfo, long serviceTime);
        /**
         * The presenter passes null here both when the server gives no list and when the request
         * fails.
         */
        void dayDetailList(List<TaskDayBean> list);
        void addTaskSuc();
        void showCurLoading();
        void disCurLoading();
    }
}
