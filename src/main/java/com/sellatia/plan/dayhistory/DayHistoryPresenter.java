/*
 * Fetches task history for a batch and member through PlanHttp and passes it to the view.
 * loadHistory shows loading first, and both the success and the error path hide it before updating
 * the view. The error path hands the failure to ResponseCodeDeal and then sends null.
 */
package com.sellatia.plan.dayhistory;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.TaskHistoryInfo;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class DayHistoryPresenter implements DayHistoryContract.Presenter {
    private final DayHistoryContract.View mView;

    public DayHistoryPresenter(DayHistoryContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void loadHistory(int batchId, int vipId) {
        mView.showCurLoading();
        // vipId goes before batchId here, the reverse of loadHistory's parameters. The empty list
        // only selects getSelfLifeCycle's type parameter, and the returned transformer ties the
        // request to the activity's lifetime.
        PlanHttp.historyTask(mView.getSelfLifeCycle(new ArrayList<>(0)), vipId, batchId, AppRouterService.getCurAppType(), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<List<TaskHistoryInfo>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<TaskHistoryInfo>> response) {
                        mView.disCurLoading();
                        mView.updateHistoryResult(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> t) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(t);
                        // Null makes the view show an empty list instead of keeping rows from an
                        // earlier load.
                        mView.updateHistoryResult(null);
                    }
                });
    }


    @Override
    public void destroy() {
    }
}
