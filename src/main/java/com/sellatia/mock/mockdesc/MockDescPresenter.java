/*
 * Each request shows the view's loader and calls MockHttp through the view's lifecycle
 * transformer. On either outcome it hides the loader, then hands the data to the view or the error
 * to ResponseCodeDeal. The view is the only state it holds, so requests can be issued in any
 * order. init and destroy do nothing.
 */
package com.sellatia.mock.mockdesc;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.mock.http.MockShare;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * Loads the game, signs up and fetches the share data for the description screen.
 */
public class MockDescPresenter implements MockDescContract.Presenter {

    private final MockDescContract.View mView;

    public MockDescPresenter(MockDescContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getMockGame(int gameId) {
        // Both the success and the error callback call disCurLoading, so every request that opens
        // the loader also closes it.
        mView.showCurLoading();
        // Not logged in: the game is fetched without a user.
        Integer userId = UserRouterService.isUserLogin() ? UserRouterService.getUserId() : null;
        MockHttp.getMockGame(mView.getSelfLifeCycle(new MokaoBean()), userId, gameId).subscribe(new ApiObserver<BaseResponse<MokaoBean>>() {
            @Override
            public void apiSuc(BaseResponse<MokaoBean> baseResponse) {
                mView.disCurLoading();
                mView.dealMockSuc(baseResponse.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                mView.disCurLoading();
                // On failure the view gets no dealMockSuc call; only the shared handler reacts.
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
    }

    @Override
    public void getMockShare(int gameId) {
        mView.showCurLoading();
        MockHttp.mockShare(mView.getSelfLifeCycle(new MockShare()), UserRouterService.getUserId(), gameId).subscribe(new ApiObserver<BaseResponse<MockShare>>() {
            @Override
            public void apiSuc(BaseResponse<MockShare> baseResponse) {
                mView.disCurLoading();
                mView.dealMockShare(baseResponse.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
    }

    @Override
    public void sign(int gameId) {
        mView.showCurLoading();
        // The 0 only fixes T as Integer, the type of the sign-up reply.
        MockHttp.signMokao(mView.getSelfLifeCycle(0), UserRouterService.getUserId(), gameId).subscribe(new ApiObserver<BaseResponse<Integer>>() {
            @Override
            public void apiSuc(BaseResponse<Integer> baseResponse) {
                mView.disCurLoading();
                // The reply carries the new game status; no status means the sign-up did not take.
                if (baseResponse.getData() != null) {
                    mView.signSuc(baseResponse.getData());
                }
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
    }

    /**
     * Formats milliseconds as "HH小时MM分SS秒", e.g. 3,725,000 gives "01小时02分05秒".
     */
    @Override
    public String sec2HMS(long time) {
        // Zero and negative durations both give all zeros.
        if (time <= 0) {
            return "00小时00分00秒";
        }
        // Milliseconds are truncated to whole seconds, so 1,999 ms shows as 00小时00分01秒.
        long d = time / 1000;
        // Hours are not folded into days, and %02d only sets a minimum width, so 360,000,000 ms
        // gives 100小时00分00秒.
        return String.format("%02d小时%02d分%02d秒", d / 3600, d % 3600 / 60, d % 60);
    }
}
