/*
 * Presenter that loads a user's forum profile and the list of selectable labels through UserHttp,
 * and posts a chosen label back. Each request shows the view's loading indicator first and hides
 * it in both the success and error callbacks, passing errors to ResponseCodeDeal. The label list
 * is cached after the first non-empty response, so later getLabel calls skip the network.
 * chooseLabel reads that cache, so getLabel must have succeeded before it is called.
 */
package com.sellatia.user.user;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.label.LabelResp;
import com.sellatia.user.http.userinfo.FormUserInfoResp;

import java.util.ArrayList;
import java.util.List;

public class UserPresenter implements UserContract.Presenter {

    private final UserContract.View mView;
    /**
     * Null until the first successful non-empty fetch; never cleared afterwards.
     */
    private List<LabelResp> mLabelList;
    private FormUserInfoResp mFormUserInfoResp;

    public UserPresenter(UserContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getLabel(String curLabel) {

        // A cache hit opens the label screen at once, with no loading shown and no request made.
        if (mLabelList != null && mLabelList.size() > 0) {
            mView.jumpLabelAct(mLabelList,curLabel);
        } else {
            mView.showCurLoading();
            // The transformer from getSelfLifeCycle ties the subscription to the view's lifecycle;
            // the empty list only fixes its type.
            UserHttp.getUserLabel(mView.getSelfLifeCycle(new ArrayList<>(0))).subscribe(new ApiObserver<BaseResponse<List<LabelResp>>>() {
                @Override
                public void apiSuc(BaseResponse<List<LabelResp>> resp) {
                    mView.disCurLoading();
                    // Missing or empty data counts as failure: a short toast is shown and the
                    // cache stays null, so the next call retries the request.
                    if (resp.getData() != null && resp.getData().size() > 0) {
                        mLabelList = resp.getData();
                        mView.jumpLabelAct(mLabelList,curLabel);
                    } else {
                        ToastUtils.showShort("获取标签异常");
                    }
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    mView.disCurLoading();
                    ResponseCodeDeal.dealHttpResponse(response);
                }
            });
        }

    }

    @Override
    public void getFormUserInfo(int userId) {
        mView.showCurLoading();
        // Sends the requested user id together with the id from
        // UserRouterService.getUserInfoForumId().
        UserHttp.getFormUserInfo(mView.getSelfLifeCycle(new FormUserInfoResp()),userId, UserRouterService.getUserInfoForumId())
                .subscribe(new ApiObserver<BaseResponse<FormUserInfoResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<FormUserInfoResp> resp) {
                        mView.disCurLoading();
                        // Overwrites any earlier profile, and is stored even when the response
                        // data is null.
                        mFormUserInfoResp = resp.getData();
                        mView.refreshUi(mFormUserInfoResp);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public FormUserInfoResp getFormUserInfoRespEntity() {
       return  mFormUserInfoResp;
    }

    @Override
    public void chooseLabel(int labelId) {
        // Linear search by id over the cached labels, so getLabel must have filled mLabelList
        // first; an id that matches no label posts nothing.
        for (LabelResp labelResp : mLabelList) {
            if(labelResp.getId() == labelId){
                postUserLabel(labelResp);
                // Stops at the first match, so a duplicated id posts only once.
                break;
            }
        }
    }

    @Override
    public void postUserLabel(LabelResp labelResp) {
        mView.showCurLoading();
        UserHttp.postUserLabel(mView.getSelfLifeCycle(new Object()),UserRouterService.getUserInfoForumId(),labelResp.getId(),AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> resp) {
                        mView.disCurLoading();
                        // Runs only after the server accepts the label, so on error neither the
                        // app-wide label name nor the view changes.
                        AppRouterService.setApplicationUserLabel(labelResp.getLabelName());
                        mView.setUserLabel(labelResp);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

}
