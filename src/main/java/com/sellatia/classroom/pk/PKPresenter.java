/*
 * Sends the PK screen's requests through ClassroomHttp for the signed-in user and hands the
 * results back to the view. Each request is tied to the view's lifecycle through getSelfLifeCycle.
 * Both the success and the error path call disCurLoading before anything else, and the presenter
 * never shows the loading indicator itself. Errors go to ResponseCodeDeal, and init and destroy
 * are empty, so the only state held is the view reference.
 */
package com.sellatia.classroom.pk;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class PKPresenter implements PKContract.Presenter {

    /**
     * Receives every result; destroy does not clear it, so it lives as long as the presenter.
     */
    private final PKContract.View mView;

    public PKPresenter(PKContract.View view){
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void getLastPkInfo() {
        // The new PkInfo only fixes T, so the returned transformer is typed for
        // BaseResponse<PkInfo>.
        ClassroomHttp.getLastPkInfo(mView.getSelfLifeCycle(new PkInfo()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<PkInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<PkInfo> pkInfoBaseResponse) {
                        mView.disCurLoading();
                        // The data is passed on without a null check, so pkInfo must cope with an
                        // empty payload.
                        mView.pkInfo(pkInfoBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> e) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(e);
                    }
                });
    }

    @Override
    public void getCurPkInfo() {
        // Same flow as getLastPkInfo, but for the current PK; both feed the same pkInfo callback,
        // so the view cannot tell which request answered.
        ClassroomHttp.getCurPkInfo(mView.getSelfLifeCycle(new PkInfo()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<PkInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<PkInfo> pkInfoBaseResponse) {
                        mView.disCurLoading();
                        mView.pkInfo(pkInfoBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> e) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(e);
                    }
                });
    }

    @Override
    public void getCurPkCount() {
        // The count also depends on the current app type; new Integer(0) only fixes T to Integer.
        ClassroomHttp.getCurPkCount(mView.getSelfLifeCycle(new Integer(0)), UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> integerBaseResponse) {
                        mView.disCurLoading();
                        mView.curPkCount(integerBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> e) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(e);
                    }
                });
    }

    @Override
    public void startPk(int pkUserId) {
        // pkUserId is the opponent chosen by the caller, while the user's own id comes from
        // UserRouterService.
        ClassroomHttp.startPk(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), pkUserId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        // The response body is ignored; success alone triggers startPkSuc.
                        mView.startPkSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> e) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(e);
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
