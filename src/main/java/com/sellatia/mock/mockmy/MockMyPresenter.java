/*
 * Loads the user's mock history and per-paper attempt history. The view's loading indicator is
 * shown before each request and hidden in both callbacks before the result is reported back.
 */
package com.sellatia.mock.mockmy;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.mock.http.my.MyMockResp;
import com.sellatia.mock.http.my.MyPaperResp;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class MockMyPresenter implements MockMyContract.Presenter {

    private final MockMyContract.View mView;

    public MockMyPresenter(MockMyContract.View baseView){
        mView = baseView;
    }

    @Override
    public void init() {

    }

    @Override
    public void getMyMock(int gameType, int page, int pageSize) {
        mView.showCurLoading();
        // No login check is made here; the user id is read directly from UserRouterService.
        MockHttp.getMyMokao(mView.getSelfLifeCycle(new MyMockResp()), UserRouterService.getUserId(),
                gameType, page, pageSize
        ).subscribe(new ApiObserver<BaseResponse<MyMockResp>>() {
            @Override
            public void apiSuc(BaseResponse<MyMockResp> baseResponse) {
                mView.disCurLoading();
                mView.addMockList(gameType, true, baseResponse.getData().getList());
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(baseResponse);
                // Failure is also reported to the view, with false and a null list, after the
                // error response has been handled.
                mView.addMockList(gameType, false, null);
            }
        });
    }

    @Override
    public void getPaperHistory(int gameType, MyMokaoBean mokao, MyMokaoBean.ExamIdsBean paper) {
        mView.showCurLoading();
        MockHttp.getMockPaperHistory(mView.getSelfLifeCycle(new MyPaperResp()), UserRouterService.getUserId(), mokao.getGameId(),
                paper.getPaperId()).subscribe(new ApiObserver<BaseResponse<MyPaperResp>>() {
            @Override
            public void apiSuc(BaseResponse<MyPaperResp> baseResponse) {
                mView.disCurLoading();
                mView.updatePaperHistoryList(gameType, mokao, paper, true, baseResponse.getData().getList());
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(baseResponse);
                // As in getMyMock, a failure reaches the view with false and a null list.
                mView.updatePaperHistoryList(gameType, mokao, paper, false, null);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
