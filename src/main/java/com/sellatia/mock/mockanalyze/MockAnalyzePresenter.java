/*
 * Fetches mock-exam analysis data for a MockAnalyzeContract.View and reports back to it, showing a
 * loading state for the length of each request; it also hands a goods id to the app router.
 */
package com.sellatia.mock.mockanalyze;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockAnalyze;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class MockAnalyzePresenter implements MockAnalyzeContract.Presenter {

    private final MockAnalyzeContract.View mView;

    public MockAnalyzePresenter(MockAnalyzeContract.View view) {
        mView = view;
    }

    @Override
    public void getGoodsDetail(int goodsId) {
        AppRouterService.goodsGetItemDetail(mView.getSelfAct(),"",goodsId,null,null);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void init() {

    }

    @Override
    public void getAnalyze(final int listType, int mokaoId, long paperId) {
        mView.showCurLoading();
        // The empty MockAnalyze only gives the lifecycle transformer its type; the request also
        // carries the current user's id from UserRouterService.
        MockHttp.getMockAnalyze(mView.getSelfLifeCycle(new MockAnalyze()), UserRouterService.getUserId(),mokaoId,paperId)
                .subscribe(new ApiObserver<BaseResponse<MockAnalyze>>() {
                    @Override
                    public void apiSuc(BaseResponse<MockAnalyze> response) {
                        // Loading is hidden first on both paths; listType goes back unchanged, and
                        // a null payload reaches the view as null.
                        mView.disCurLoading();
                        mView.analyzeSuc(listType,response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // Error responses never reach analyzeSuc; ResponseCodeDeal handles them
                        // instead.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
