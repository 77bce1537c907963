/*
 * Loads a contest's ranking for one rank type through MockHttp for the current user and reports
 * back to the view. The loading view is shown before the request and hidden on both success and
 * error. Successful data goes to loadRandSuc with the same rankType that was requested, and errors
 * are passed to ResponseCodeDeal.
 */
package com.sellatia.mock.mockrank;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockGameRank;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class MockRankPresenter implements MockRankContract.Presenter {

    private final MockRankContract.View mView;

    public MockRankPresenter(MockRankContract.View view){
        mView = view;
    }

    @Override
    public void getMockGameRank(int rankType,int gameId) {
        mView.showCurLoading();
        // The request is tied to the view's lifecycle; the throwaway MockGameRank only sets the
        // generic type of the returned transformer.
        MockHttp.mockRank(mView.getSelfLifeCycle(new MockGameRank()), UserRouterService.getUserId(),rankType,gameId)
                .subscribe(new ApiObserver<BaseResponse<MockGameRank>>() {

                    @Override
                    public void apiSuc(BaseResponse<MockGameRank> mockGameRankBaseResponse) {
                        mView.disCurLoading();

                        mView.loadRandSuc(rankType,mockGameRankBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

}
