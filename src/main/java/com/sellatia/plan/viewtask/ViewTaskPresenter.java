/*
 * Turns each presenter request into a PlanHttp call and sends the outcome to the view. Each call
 * is bound to the view's lifecycle through getSelfLifeCycle. viewTask and addTask show the loading
 * indicator first and hide it on both success and error. selectTaskDayInfo shows no indicator, and
 * it reports a null list on any failure or missing data, so the view has one path for empty
 * results. Server errors go to ResponseCodeDeal in every method, and the presenter keeps no state
 * besides the view.
 */
package com.sellatia.plan.viewtask;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.TaskDayResp;
import com.sellatia.plan.http.task.TaskInfo;

public class ViewTaskPresenter implements ViewTaskContract.Presenter{
    private final ViewTaskContract.View mView;

    public ViewTaskPresenter(ViewTaskContract.View mView){
        this.mView = mView;
    }

    /**
     * Both lifecycle hooks are empty, because the presenter holds nothing but the view reference.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void init() {}

    @Override
    public void viewTask(int planId, int pilotId) {
        mView.showCurLoading();
        PlanHttp.viewTask(mView.getSelfLifeCycle(new TaskInfo()),
                planId,
                pilotId)
                .subscribe(new ApiObserver<BaseResponse<TaskInfo>>() {
            @Override
            public void apiSuc(BaseResponse<TaskInfo> response) {
                mView.disCurLoading();
                // The response's current value is handed to the view as its serviceTime argument.
                mView.taskInfo(response.getData(), response.getCurrent());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void selectTaskDayInfo(int planId, int taskId, int year, int month, Integer selDay) {
        PlanHttp.selectTaskDayInfo(mView.getSelfLifeCycle(new TaskDayResp()),
                planId,
                taskId,
                year,
                month,
                selDay)
                .subscribe(new ApiObserver<BaseResponse<TaskDayResp>>() {
            @Override
            public void apiSuc(BaseResponse<TaskDayResp> response) {
                // Both data and its info list are checked, so a response with no body or no list
                // reaches the view as null rather than throwing.
                if(response.getData() != null && response.getData().getInfoVos()!= null){
                    mView.dayDetailList(response.getData().getInfoVos());
                } else {
                    mView.dayDetailList(null);
                }
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
                // Sending a null list after the error is handled lets the view clear or empty its
                // day details.
                mView.dayDetailList(null);
            }
        });
    }

    @Override
    public void addTask(int planId, int taskId, int startYear, int startMonth, int startDay) {
        mView.showCurLoading();
        // new Object() fixes the response type to Object; the success path never reads the body.
        PlanHttp.taskAdd(mView.getSelfLifeCycle(new Object()),
                planId,
                taskId,
                startYear,
                startMonth,
                startDay)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                mView.disCurLoading();
                mView.addTaskSuc();
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }
}
