/*
 * Saves the recite topic setting for the current user. It shows loading, sends the plan through
 * ReciteHttp bound to the view's lifecycle, and on success pushes the same values back to the
 * view. On error it hides loading and defers to ResponseCodeDeal.
 */
package com.sellatia.recite.setplan;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

public class SetPlanPresenter implements SetPlanContract.Presenter{

    private final SetPlanContract.View mView;

    public SetPlanPresenter(SetPlanContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setReciteTopic(final Integer topicNum, int lawType, final Integer hasNew, final List<Integer> weights) {
        mView.showCurLoading();
        // A plain Object fixes the transformer's type to BaseResponse<Object>, matching the
        // observer below.
        Object object = new Object();
        ReciteHttp.setRecitePlan(mView.getSelfLifeCycle(object),
                UserRouterService.getUserId(), lawType, topicNum,hasNew, weights)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // The view is updated with the arguments rather than with response data,
                        // since the response body is untyped.
                        mView.updateTopicNum(topicNum, hasNew, weights);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

}
