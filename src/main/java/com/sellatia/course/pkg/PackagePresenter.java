/*
 * Fetches the course package screen's data and forwards the results to the view. Each request is
 * built with a lifecycle transformer from the view, then subscribed with an ApiObserver. Its
 * success branch calls a view callback, and its error branch hands the error to ResponseCodeDeal.
 * Joining a free package triggers the view's refresh, and joining a group is delegated to the user
 * router service with the hosting activity.
 */
package com.sellatia.course.pkg;

import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class PackagePresenter implements PackageContract.Presenter {
    private final PackageContract.View mView;

    public PackagePresenter(PackageContract.View mView) {
        this.mView = mView;
    }

    /**
     * There is no setup or teardown; the presenter holds only the view reference.
     */
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getCourseCommentList(int courseId) {
        // The type of the empty list passed in fixes T for the returned transformer, matching the
        // response type expected here.
        CourseHttp.getCourseCommentList(mView.getSelfLifeCycle(new ArrayList<CourseComment>()), courseId)
                .subscribe(new ApiObserver<BaseResponse<List<CourseComment>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<CourseComment>> data) {
                        // The comment list is passed on without a null check, unlike
                        // loadGroupInfo.
                        mView.commentList(data.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> errorData) {
                        ResponseCodeDeal.dealHttpResponse(errorData);
                    }
                });
    }


    @Override
    public void getCoursePackageDetail(int coursePkgId, int planId, boolean show) {
        // The loader is shown only when show is true, but both result paths hide it, so a hide may
        // arrive with nothing showing.
        if (show) {
            mView.showCurLoading();
        }
        // Besides the package and plan ids, the request carries the current user id from
        // UserRouterService.
        CourseHttp.getCoursePackageDetail(mView.getSelfLifeCycle(new CoursePackageDetailResp()), coursePkgId, UserRouterService.getUserId(), planId)
                .subscribe(new ApiObserver<BaseResponse<CoursePackageDetailResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<CoursePackageDetailResp> data) {
                        mView.coursePkgDetail(data.getData());
                        mView.disCurLoading();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> errorData) {
                        // The loader is hidden before error handling, so it is gone whatever
                        // ResponseCodeDeal does.
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(errorData);
                    }
                });
    }

    @Override
    public void joinFreeCoursePkg(int coursePkgId, int planId) {
        CourseHttp.joinFreeCoursePkg(mView.getSelfLifeCycle(new String()), UserRouterService.getUserId(), coursePkgId, planId)
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiSuc(BaseResponse<String> data) {
                        // The response body is ignored; success only triggers the view's refresh.
                        mView.refresh();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> errorData) {
                        ResponseCodeDeal.dealHttpResponse(errorData);
                    }
                });
    }

    @Override
    public void loadGroupInfo() {
        CourseHttp.groupInfo(mView.getSelfLifeCycle(new ArrayList<String>(0)), UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<List<String>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<String>> data) {
                        // A null body becomes an empty list, so groupList never receives null.
                        List<String> list = data.getData() == null ? new ArrayList<String>(0) : data.getData();
                        mView.groupList(list);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> errorData) {
                        ResponseCodeDeal.dealHttpResponse(errorData);
                    }
                });
    }

    @Override
    public void joinGroup() {
        // No request is made here; the hosting activity from getSelf is passed to the router
        // service.
        UserRouterService.joinGroup(mView.getSelf());
    }
}
