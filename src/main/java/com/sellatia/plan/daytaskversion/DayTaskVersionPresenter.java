/*
 * Fetches the versions of a base task and adds a chosen version as a task, driving
 * DayTaskVersionContract.View. Each request shows loading first, hides it in both callbacks, and
 * is tied to the view's lifecycle through getSelfLifeCycle.
 */
package com.sellatia.plan.daytaskversion;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.version.VersionItem;

import java.util.ArrayList;
import java.util.List;

public class DayTaskVersionPresenter implements DayTaskVersionContract.Presenter {

    private final DayTaskVersionContract.View mView;

    public DayTaskVersionPresenter(DayTaskVersionContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadDayTask(int baseId, int vipId) {
        mView.showCurLoading();
        // The empty list only fixes the transformer's generic type.
        PlanHttp.listVersionByBaseId(mView.getSelfLifeCycle(new ArrayList<>(0)), baseId, vipId)
                .subscribe(new ApiObserver<BaseResponse<List<VersionItem>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<VersionItem>> response) {
                        mView.disCurLoading();
                        // Hands the data over unchanged; the activity treats null as an empty
                        // list.
                        mView.updateDayTaskResult(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void chooseAddVersionTask(int baseId, int vipId, int versionId, int courseId) {
        mView.showCurLoading();
        // Sends 2 as the fifth taskAdd argument, where DayTaskListPresenter sends 1. On success
        // the view finishes itself through switchTaskSuc.
        PlanHttp.taskAdd(mView.getSelfLifeCycle(new Object()), baseId, vipId, versionId, 2, courseId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.switchTaskSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

}
