/*
 * Runs the detail screen's network calls and reports their results to the contract view. Each call
 * shows a loading indicator, then subscribes to a LiveHttp request tied to the view's lifecycle
 * through getSelfLifeCycle. Success and error both hide the indicator before anything else; errors
 * go to ResponseCodeDeal. Results flow back only through the view's callbacks, and the presenter
 * keeps no state of its own.
 */
package com.sellatia.live.detail;

import android.os.Handler;
import android.os.Looper;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.live.http.LiveHttp;
import com.sellatia.live.http.live.LiveDetail;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.usercenter.impl.UserCenterService;

public class DetailPresenter implements DetailContract.Presenter {
    private final DetailContract.View mView;
    private Handler mHandler;

    public DetailPresenter(DetailContract.View view) {
        mHandler = new Handler(Looper.getMainLooper());
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }


    @Override
    public void detailInfo(int coursePkgId) {
        mView.showCurLoading();
        // The user id comes from UserRouterService and the package id from the caller.
        LiveHttp.liveInfo(mView.getSelfLifeCycle(new LiveDetail()),UserRouterService.getUserId(),coursePkgId)
                .subscribe(new ApiObserver<BaseResponse<LiveDetail>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                        // Failure also calls detailResult, passing null, so the view must handle a
                        // null detail as the failure case.
                        mView.detailResult(null);
                    }

                    @Override
                    public void apiSuc(BaseResponse<LiveDetail> baseResponse) {
                        mView.disCurLoading();
                        mView.detailResult(baseResponse.getData());
                    }
                });

    }



    @Override
    public void recommend(int coursePkgId, int liveId, boolean isRecommend, String content) {
        mView.showCurLoading();
        // The user id is parsed as an integer, so a non-numeric id throws NumberFormatException
        // before any request is sent.
        LiveHttp.recommend(mView.getSelfLifeCycle(new Boolean(true)),coursePkgId,Integer.parseInt(UserCenterService.getUserId()), UserCenterService.getName(),liveId, isRecommend,content)
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        // On error only the indicator is hidden and the code handled; recommendSuc
                        // runs only on success.
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<Boolean> baseResponse) {
                        mView.disCurLoading();
                        mView.recommendSuc();
                    }
                });
    }

    @Override
    public void subscribe(int liveCourseId,int coursePkgId,String coursePkgName,int subscribeType,final boolean gotoLive) {
        mView.showCurLoading();
        LiveHttp.subscribe(mView.getSelfLifeCycle(new Integer(0)),liveCourseId, coursePkgId, coursePkgName, subscribeType)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<Integer> baseResponse) {
                        mView.disCurLoading();
                        mView.subScribeSuc(baseResponse.getData(),gotoLive);
                    }
                });
    }


}
