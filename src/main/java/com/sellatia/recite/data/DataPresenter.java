/*
 * Implements the data screen presenter by calling ReciteHttp for the current user and forwarding
 * each response to the view. Both requests are tied to the view's lifecycle through
 * getSelfLifeCycle. On error, each one lets ResponseCodeDeal handle the response and then passes
 * null to the view. init and destroy do nothing, so the presenter holds no state beyond the view
 * reference.
 */
package com.sellatia.recite.data;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.recite.ReciteKV;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.data.DataResp;
import com.sellatia.recite.http.data.PlanProgressResp;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class DataPresenter implements DataContract.Presenter {
    private final DataContract.View mView;

    public DataPresenter(DataContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadData(int type) {
        // The empty DataResp only fixes the generic type of the lifecycle transformer; the request
        // also sends the per-type pack flag and weights read from ReciteKV.
        ReciteHttp.loadReciteData(mView.getSelfLifeCycle(new DataResp()), UserRouterService.getUserId(), type,
                ReciteKV.getRectPackHasNew(type), ReciteKV.getRectPackWeights(type))
                .subscribe(new ApiObserver<BaseResponse<DataResp>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);

                        // Null tells the view the load failed, so updateData must accept a missing
                        // result.
                        mView.updateData(null);
                    }

                    @Override
                    public void apiSuc(BaseResponse<DataResp> response) {
                        mView.updateData(response.getData());
                    }
                });
    }

    @Override
    public void getProgressNum(int reciteType) {
        // Follows the same pattern as loadData, but uses the PlanProgressResp type and sends no
        // stored pack settings.
        ReciteHttp.getProgressNum(mView.getSelfLifeCycle(new PlanProgressResp()),
                UserRouterService.getUserId(), reciteType)
                .subscribe(new ApiObserver<BaseResponse<PlanProgressResp>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);

                        mView.updateProgressNum(null);
                    }

                    @Override
                    public void apiSuc(BaseResponse<PlanProgressResp> response) {
                        mView.updateProgressNum(response.getData());
                    }
                });
    }
}
