/*
 * Performs the mock list and mock game requests for a MockContract.View, wrapping each in the
 * view's loading indicator and lifecycle transformer. List results go back to the view's
 * addMockList with the requested list type and a success flag. A game result opens either the
 * description screen or the game screen, passing the bean as JSON. Errors go to ResponseCodeDeal
 * after the loading indicator is dismissed.
 */
package com.sellatia.mock.mock;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.mock.http.list.ListResp;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class MockPresenter implements MockContract.Presenter {

    private final MockContract.View mView;

    public MockPresenter(MockContract.View v) {
        mView = v;
    }

    @Override
    public void getMockList(int listType, int pageNum, int pageRow) {
        mView.showCurLoading();
        // The user id is sent only when logged in, otherwise null; the empty ListResp handed to
        // getSelfLifeCycle fixes the transformer's type parameter.
        MockHttp.getMockList(mView.getSelfLifeCycle(new ListResp()), UserRouterService.isUserLogin() ? UserRouterService.getUserId() : null, listType, pageNum, pageRow)
                .subscribe(new ApiObserver<BaseResponse<ListResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<ListResp> listRespBaseResponse) {
                        mView.disCurLoading();
                        // Passing true tells addMockList to advance its page number.
                        mView.addMockList(listType, true, listRespBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                        // Null data with false leaves the page number unchanged and lets the view
                        // show its empty state.
                        mView.addMockList(listType, false, null);
                    }
                });
    }

    @Override
    public void getMockGame(int gameId) {
        mView.showCurLoading();
        MockHttp.getMockGame(mView.getSelfLifeCycle(new MokaoBean()), UserRouterService.isUserLogin() ? UserRouterService.getUserId() : null, gameId)
                .subscribe(new ApiObserver<BaseResponse<MokaoBean>>() {
                    @Override
                    public void apiSuc(BaseResponse<MokaoBean> listRespBaseResponse) {
                        mView.disCurLoading();
                        if (listRespBaseResponse.getData() != null) {
                            // Status 1 routes to the description screen with homeEnterDesc set
                            // before serializing; any other status goes straight to the game
                            // screen.
                            if (listRespBaseResponse.getData().getGameStatus() == 1) {
                                listRespBaseResponse.getData().setHomeEnterDesc(true);
                                ARouter.getInstance()
                                        .build("/MOCK/MOCK_DESC_ACT_MAP")
                                        .withString("mokaoBean", GsonUtils.toJson(listRespBaseResponse.getData()))
                                        .navigation();
                            } else {
                                ARouter.getInstance()
                                        .build("/MOCK/MOCK_GAME_ACT_MAP")
                                        .withString("mokaoBean", GsonUtils.toJson(listRespBaseResponse.getData()))
                                        .navigation();
                            }
                        } else {
                            // A success response carrying no data shows a retry toast and
                            // navigates nowhere.
                            ToastUtils.showShort("获取数据异常，请稍后重试");
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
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
