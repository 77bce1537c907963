/*
 * Fetches a mock game for the view and formats millisecond durations as hours, minutes and
 * seconds. Each request shows the loading indicator first and hides it in both callbacks.
 */
package com.sellatia.mock.mockgame;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class MockGamePresenter implements MockGameContract.Presenter {

    private final MockGameContract.View mView;

    public MockGamePresenter(MockGameContract.View baseView){
        mView = baseView;
    }

    @Override
    public void init() {

    }

    /**
     * The input is in milliseconds. For example, 3725000 gives d = 3725, h = 1, m = 2 and s = 5,
     * which yields "01小时02分05秒". Zero or a negative value returns the all-zero text. Hours do not
     * wrap at 24, so 100 hours prints as "100小时".
     */
    @Override
    public String sec2HMS(long time) {
        String hms = "";
        if(time <= 0){
            return "00小时00分00秒";
        }
        int d = (int)Math.floor(time / 1000);
        int s = d % 60;
        int h = d / 3600;
        if(h > 0){
            hms += (h < 10 ? "0"+h : h) + "小时";
        }else{
            hms += "00小时";
        }
        int m = (d - (h * 60 * 60)) / 60;
        if(m >= 0){
            hms += (m < 10 ? "0"+m : m) + "分";
        }else if(s > 0){
            hms += "01分";
        }
        if(s >= 0){
            hms += (s < 10 ? "0"+s : s) + "秒";
        }
        return hms;
    }

    @Override
    public void getMockGame(int gameType) {
        mView.showCurLoading();
        // Stays null for a user who is not logged in, so the request goes out without a user id.
        Integer userId = null;
        if (UserRouterService.isUserLogin()) {
            userId = UserRouterService.getUserId();
        }
        // The new MokaoBean serves only to fix the transformer's type parameter so it matches the
        // BaseResponse<MokaoBean> stream.
        MockHttp.getMockGame(mView.getSelfLifeCycle(new MokaoBean()), userId, gameType).subscribe(new ApiObserver<BaseResponse<MokaoBean>>() {
            @Override
            public void apiSuc(BaseResponse<MokaoBean> baseResponse) {
                mView.disCurLoading();
                // A success response with no data does not reach the view; it is shown to the user
                // as a short toast instead.
                if(baseResponse.getData() != null){
                    mView.dealLoadMokao(baseResponse.getData());
                }else{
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
    public void destroy() {

    }
}
