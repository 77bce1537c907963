/*
 * Fetches skin lists and saves the chosen pair over HTTP for the skin screen's view. Each request
 * shows the view's loading state first and hides it in both the success and the error callback;
 * errors go to the shared response-code handler. A loaded list is passed whole to updateSkinList,
 * and a successful save shows a success toast and closes the view.
 */
package com.sellatia.classroom.skin;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.skin.SkinListResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class SkinPresenter implements SkinContract.Presenter {

    private final SkinContract.View mView;

    public SkinPresenter(SkinContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadSkin(int ibType) {
        mView.showCurLoading();
        // The new SkinListResp only fixes the generic type of the view's lifecycle transformer,
        // which the request is composed with.
        ClassroomHttp.skinList(mView.getSelfLifeCycle(new SkinListResp()),ibType).subscribe(new ApiObserver<BaseResponse<SkinListResp>>() {
            @Override
            public void apiError(BaseResponse<Object> tBaseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(tBaseResponse);
            }

            @Override
            public void apiSuc(BaseResponse<SkinListResp> tBaseResponse) {
                mView.disCurLoading();
                mView.updateSkinList(tBaseResponse.getData().getList());
            }
        });
    }

    @Override
    public void saveSkin(int bgId, int userId) {

        mView.showCurLoading();
        // The saved pair is sent with the logged-in user id from the user router service, followed
        // by the background id and then the user skin id.
        ClassroomHttp.saveSkinInfo(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(),bgId,userId).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiError(BaseResponse<Object> tBaseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(tBaseResponse);
            }

            @Override
            public void apiSuc(BaseResponse<Object> tBaseResponse) {
                mView.disCurLoading();
                ToastUtils.showShort("保存成功");
                mView.close();
            }
        });
    }
}
