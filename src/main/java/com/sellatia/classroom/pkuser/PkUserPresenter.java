/*
 * Fetches lists of PK opponents for the current user and hands them to the view. Each query builds
 * a request through ClassroomHttp, tied to the view's lifecycle transformer, and subscribes an
 * ApiObserver. Either outcome first dismisses the loading indicator. Success passes the response's
 * data list to updateUserList, and failure goes to ResponseCodeDeal. The presenter holds only the
 * view reference, and init and destroy do no work.
 */
package com.sellatia.classroom.pkuser;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class PkUserPresenter implements PkUserContract.Presenter {
    private final PkUserContract.View mView;

    public PkUserPresenter(PkUserContract.View pkUserView) {
        mView = pkUserView;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void init() {

    }

    @Override
    public void selectPkUserByClassId(int classId, int mockType) {
        // The user id is read from UserRouterService on every call, and the empty list passed to
        // getSelfLifeCycle only fixes the transformer's type parameter as a list.
        ClassroomHttp.selectPkUserByClassId(mView.getSelfLifeCycle(new ArrayList<>(0)), UserRouterService.getUserId(), classId, mockType).subscribe(new ApiObserver<BaseResponse<List<PkUser>>>() {
            @Override
            public void apiSuc(BaseResponse<List<PkUser>> listBaseResponse) {
                mView.disCurLoading();
                mView.updateUserList(listBaseResponse.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
    }

    @Override
    public void selectPkUserByAttention() {
        // This is the same flow as the class query, but it is keyed only by the user id, with no
        // class or mock type.
        ClassroomHttp.selectPkUserByAttention(mView.getSelfLifeCycle(new ArrayList<>(0)), UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<List<PkUser>>>() {
            @Override
            public void apiSuc(BaseResponse<List<PkUser>> listBaseResponse) {
                mView.disCurLoading();
                mView.updateUserList(listBaseResponse.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
    }
}
