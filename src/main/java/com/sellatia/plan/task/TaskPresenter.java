/*
 * Turns each contract call into a PlanHttp request bound to the view's lifecycle and forwards the
 * outcome to the view. On success the response data goes to the matching view callback. On failure
 * ResponseCodeDeal.dealHttpResponse handles the response, and the range and day-list requests also
 * send null so the view can clear its state. Only the three taskInfo variants show and hide the
 * loading indicator, doing so on both paths. Completion and sub-course saves report nothing to the
 * view on failure, and the presenter keeps no state besides the view it was built with.
 */
package com.sellatia.plan.task;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskDayResp;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class TaskPresenter implements TaskContract.Presenter{
    /**
     * Set once in the constructor; every callback writes to it.
     */
    private final TaskContract.View mView;

    public TaskPresenter(TaskContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void taskInfo(int taskFlag,int planId) {
        // Both apiSuc and apiError dismiss this indicator, so a finished request does not leave it
        // shown.
        mView.showCurLoading();
        // The user id and current app type are read from the router services at call time; planId
        // is passed before taskFlag, the reverse of this method's parameter order.
        PlanHttp.taskInfo(mView.getSelfLifeCycle(new TaskInfo()), planId, taskFlag, AppRouterService.getCurAppType(), UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<TaskInfo>>() {
            @Override
            public void apiSuc(BaseResponse<TaskInfo> resp) {
                mView.disCurLoading();
                mView.taskInfo(resp.getData(), resp.getCurrent());
            }

            @Override
            public void apiError(BaseResponse<Object> resp) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(resp);
            }
        });
    }

    @Override
    public void taskInfoNew(int periodsRangeId) {
        mView.showCurLoading();
        // null leaves the current period unset, which is the only difference from the two-argument
        // overload.
        PlanHttp.taskInfoNew(mView.getSelfLifeCycle(new TaskInfo()), periodsRangeId,null).subscribe(new ApiObserver<BaseResponse<TaskInfo>>() {
            @Override
            public void apiSuc(BaseResponse<TaskInfo> resp) {
                mView.disCurLoading();
                mView.taskInfo(resp.getData(), resp.getCurrent());
            }

            @Override
            public void apiError(BaseResponse<Object> resp) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(resp);
            }
        });
    }

    @Override
    public void taskInfoNew(int periodsRangeId, int curPeriodId) {
        mView.showCurLoading();
        PlanHttp.taskInfoNew(mView.getSelfLifeCycle(new TaskInfo()), periodsRangeId,curPeriodId).subscribe(new ApiObserver<BaseResponse<TaskInfo>>() {
            @Override
            public void apiSuc(BaseResponse<TaskInfo> resp) {
                mView.disCurLoading();
                mView.taskInfo(resp.getData(), resp.getCurrent());
            }

            @Override
            public void apiError(BaseResponse<Object> resp) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(resp);
            }
        });
    }

    @Override
    public void rangeStudyInfo(String periodsRangeId) {
        // Unlike the taskInfo calls, this runs without the loading indicator.
        PlanHttp.rangeStudyInfo(mView.getSelfLifeCycle(new TaskRangeInfo()), UserRouterService.getUserId(), periodsRangeId).subscribe(new ApiObserver<BaseResponse<TaskRangeInfo>>() {
            @Override
            public void apiSuc(BaseResponse<TaskRangeInfo> resp) {
                mView.rangeStudyInfo(resp.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> resp) {
                ResponseCodeDeal.dealHttpResponse(resp);
                // Sent after the error handling so the view gets a rangeStudyInfo call on failure
                // as well as on success.
                mView.rangeStudyInfo(null);
            }
        });
    }

    @Override
    public void taskDayList(int planId,int stageId,int periodId, String rangeId) {
        // The empty ArrayList only fixes the lifecycle's generic type; its contents are never read
        // here.
        PlanHttp.taskDayList(mView.getSelfLifeCycle(new ArrayList<>(0)), planId, stageId, periodId, rangeId).
                subscribe(new ApiObserver<BaseResponse<List<TaskDayBean>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<TaskDayBean>> resp) {
                        mView.dayDetailList(resp.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                        ResponseCodeDeal.dealHttpResponse(resp);
                        mView.dayDetailList(null);
                    }
                });
    }

    @Override
    public void selectTaskDayInfo(int periodsDayId, int planId, int stageId, int periodId, Integer rangeId) {
        PlanHttp.selectTaskDayInfo(mView.getSelfLifeCycle(new TaskDayResp()), periodsDayId, planId, stageId, periodId, rangeId)
                .subscribe(new ApiObserver<BaseResponse<TaskDayResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<TaskDayResp> resp) {
                        // A missing body or a missing infoVos list is reported as null, the same
                        // signal the error path sends, so the view handles both through one case.
                        if (resp.getData()==null || resp.getData().getInfoVos()==null){
                            mView.dayDetailList(null);
                        }
                        else {
                            mView.dayDetailList(resp.getData().getInfoVos());
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                        ResponseCodeDeal.dealHttpResponse(resp);
                        mView.dayDetailList(null);
                    }
                });
    }

    @Override
    public void completeTask(int periodsRangeId, int periodsDayId, int studyType, String studyContent) {
        // new Integer(0) serves only as the type witness for the lifecycle transformer.
        PlanHttp.completeTask(mView.getSelfLifeCycle(new Integer(0)), periodsRangeId, periodsDayId, studyType, studyContent)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> resp) {
                        // The Integer data and the response's current value go to the view
                        // together.
                        mView.completeTask(resp.getData(), resp.getCurrent());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                        // No view callback here, so the view hears nothing of a failed completion
                        // beyond the shared error handling.
                        ResponseCodeDeal.dealHttpResponse(resp);
                    }
                });
    }

    @Override
    public void saveSubCourse( int subCourseId,Integer catalogId) {
        // The user id is looked up at call time and sent with the sub-course id and the possibly
        // null catalog id.
        PlanHttp.saveSubCourse(mView.getSelfLifeCycle(new String()), subCourseId, UserRouterService.getUserId(),catalogId)
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiSuc(BaseResponse<String> resp) {
                        // The response body is not read; the view is only told that the save
                        // succeeded.
                        mView.saveSubCourse();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                        ResponseCodeDeal.dealHttpResponse(resp);
                    }
                });
    }
}
