/*
 * Loads a day's task list for a member and version, and adds a version task, reporting each result
 * back to its view. Every request first shows the view's loading indicator and hides it again in
 * both the success and error callbacks, then hands the outcome to the view. Requests are bound to
 * the view's lifecycle through the transformer the view supplies.
 */
package com.sellatia.plan.daytask;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.daytask.DayTaskItem;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class DayTaskListPresenter implements DayTaskListContract.Presenter {

    private final DayTaskListContract.View mView;

    public DayTaskListPresenter(DayTaskListContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadDayTask(int vipId, int versionId) {
        mView.showCurLoading();
        // The empty list passed to getSelfLifeCycle only fixes the generic type of the returned
        // transformer. The app type and user id are read from the router services at call time.
        PlanHttp.dayTask(mView.getSelfLifeCycle(new ArrayList<>(0)), vipId, versionId, AppRouterService.getCurAppType(), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<List<DayTaskItem>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<DayTaskItem>> response) {
                        mView.disCurLoading();
                        mView.updateDayTaskResult(response.getData(), response.getCurrent());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                        // On failure the view still gets an update, with a null list and
                        // System.currentTimeMillis() as the time, so it can leave its loading
                        // state and show an empty result.
                        mView.updateDayTaskResult(null, System.currentTimeMillis());
                    }
                });
    }

    @Override
    public void chooseAddVersionTask(int baseId, int vipId, int versionId, int courseId) {
        mView.showCurLoading();
        // Passes 1 as the fifth taskAdd argument, where the version-switch presenter passes 2. On
        // error only the shared response handling runs, so the view is not told of the failure.
        PlanHttp.taskAdd(mView.getSelfLifeCycle(new Object()), baseId, vipId, versionId, 1, courseId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.chooseTaskSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

}
