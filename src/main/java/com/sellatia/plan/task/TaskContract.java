/*
 * Declares the task screen's MVP pair. Each presenter method starts a request, and the view
 * methods are the callbacks the presenter invokes with the result. The view also controls the
 * loading indicator and supplies a lifecycle binding for the requests.
 */
package com.sellatia.plan.task;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface TaskContract {

    interface Presenter extends BasePresenter {
        void taskInfo(int taskFlag,int planId);
        void taskInfoNew(int periodsRangeId);
        void taskInfoNew(int periodsRangeId,int curPeriodId);
        // 切换范围根据范围获取学习详情
        void rangeStudyInfo(String periodsRangeIds);
        // 每日任务详情列表
        void taskDayList(int planId,int stageId,int periodId, String rangeId);
        /**
         * rangeId is boxed so it may be null; the presenter hands it to the request unchanged.
         */
        void selectTaskDayInfo(int periodsDayId, int planId, int stageId, int periodId, Integer rangeId);
        void completeTask(int periodsRangeId, int periodsDayId, int studyType, String studyContent);
        void saveSubCourse(int subCourseId, Integer catalogId);
    }

    interface View extends BaseView {
        String MOCK_PAPER_CHOOSE_DIALOG_ACTION = "MOCK_PAPER_CHOOSE_DIALOG_ACTION";
        /**
         * t is the response's current value, passed alongside the data on success.
         */
        void taskInfo(TaskInfo taskInfo,long t);
        // 切换范围根据范围获取学习详情
        void rangeStudyInfo(TaskRangeInfo taskRangeInfo);
        // 每日任务详情列表
        void dayDetailList(List<TaskDayBean> list);
        void completeTask(Integer integer, long current);

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T zlass);
        void saveSubCourse();
    }
}
