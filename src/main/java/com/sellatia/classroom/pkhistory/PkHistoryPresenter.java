/*
 * Implements the PK history presenter by sending requests through ClassroomHttp and routing each
 * outcome back to the view. Every request binds to the lifecycle transformer the view supplies.
 * Every success and error callback hides the loading indicator first. Errors go to
 * ResponseCodeDeal for common handling, and init and destroy are empty because the presenter keeps
 * no state except the view.
 */
package com.sellatia.classroom.pkhistory;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.pkhistory.PkRecordResp;
import com.sellatia.classroom.http.pkhistory.UserPkData;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class PkHistoryPresenter implements PkHistoryContract.Presenter {

    private final PkHistoryContract.View mView;

    public PkHistoryPresenter(PkHistoryContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pkRecord(int type, int page, int size) {
        // A PkRecordResp instance is passed so that T is inferred as PkRecordResp for the
        // transformer. The current user id comes from UserRouterService.
        ClassroomHttp.pkRecord(mView.getSelfLifeCycle(new PkRecordResp()), UserRouterService.getUserId(),type,page,size).subscribe(new ApiObserver<BaseResponse<PkRecordResp>>() {
            @Override
            public void apiSuc(BaseResponse<PkRecordResp> data) {
                mView.disCurLoading();
                mView.pkRecordResult(data.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> data) {
                mView.disCurLoading();
                // On failure the view still gets pkRecordResult, but with null, so the view's
                // implementation must handle a null result.
                mView.pkRecordResult(null);
                ResponseCodeDeal.dealHttpResponse(data);
            }
        });
    }

    @Override
    public void userPkData() {
        ClassroomHttp.userPkData(mView.getSelfLifeCycle(new UserPkData()), UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<UserPkData>>() {
            @Override
            public void apiSuc(BaseResponse<UserPkData> data) {
                mView.disCurLoading();
                // data.getData() is passed as is. Unlike pkRecord, the error path below sends
                // nothing to the view except hiding the loading indicator.
                mView.userPkData(data.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> data) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(data);
            }
        });
    }

    @Override
    public void deletePk(String pkHistoryJson) {
        // A plain Object fixes T as Object, matching the untyped BaseResponse<Object> that the
        // delete call returns.
        ClassroomHttp.deletePk(mView.getSelfLifeCycle(new Object()), pkHistoryJson).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> data) {
                mView.disCurLoading();
                mView.deletePkSuc();
            }

            @Override
            public void apiError(BaseResponse<Object> data) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(data);
            }
        });
    }
}
