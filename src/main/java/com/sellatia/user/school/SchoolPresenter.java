/*
 * Handles school search and saving the target school for a school-picking view. Each request first
 * shows the view's loading indicator, then subscribes to a UserHttp call bound to the view's
 * lifecycle, and both the success and the error callback dismiss that indicator. Search results go
 * straight to the view, while a failed search switches the view to an empty state. A successful
 * save copies the school into the user data held by UserRouterService, shows a toast and closes
 * the screen with the chosen school. init and destroy do nothing.
 */
package com.sellatia.user.school;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.profile.ProfileReq;
import com.sellatia.user.http.school.SchoolResp;

import java.util.ArrayList;
import java.util.List;

public class SchoolPresenter implements SchoolContract.Presenter {
    private final SchoolContract.View mView;

    public SchoolPresenter(SchoolContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {
    }

    @Override
    public void getSchools(String keyword, String region) {
        this.mView.showCurLoading();
        // The empty ArrayList is only there to fix the generic type, so the transformer matches
        // BaseResponse<List<SchoolResp>>.
        UserHttp.searchSchool(mView.getSelfLifeCycle(new ArrayList<>()), UserRouterService.getUserId()
                , keyword, region)
                .subscribe(new ApiObserver<BaseResponse<List<SchoolResp>>>() {
            @Override
            public void apiSuc(BaseResponse<List<SchoolResp>> schoolRespBaseResponse) {
                mView.disCurLoading();
                mView.getSchoolSuc(schoolRespBaseResponse.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                mView.disCurLoading();
                // The general "no matching school" message is set first and then replaced for code
                // 50086, so that code ends up with a message asking for a more precise school
                // name.
                mView.updateEmptyView(R.mipmap.empty_school, "没有搜索到对应的目标院校");
                if (baseResponse.getCode() == 50086){
                    mView.updateEmptyView(R.mipmap.empty_school, "搜索结果过多，请输入更精准的院校名称");
                }
                // Shared response-code handling runs after the empty view has already been
                // updated.
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
    }

    @Override
    public void postProfile(String targetSchool) {
        mView.showCurLoading();
        ProfileReq profileReq = new ProfileReq(UserRouterService.getUserId());
        // Besides the user id from the constructor, targetSchool is the only field this request
        // sets.
        profileReq.targetSchool = targetSchool;
        UserHttp.postProfile(mView.getSelfLifeCycle(new Object()), profileReq)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                // The saved value is mirrored under key "targetSchool" only after the server
                // accepts it, so a failed save leaves the local value unchanged.
                UserRouterService.updateUserMockKeyValue("targetSchool", targetSchool);
                ToastUtils.showShort("保存成功");
                // The chosen school is passed to closeAct so the view can hand it back when it
                // closes.
                mView.closeAct(targetSchool);
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                // On failure the screen stays open, so the user can pick again.
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
    }
}
