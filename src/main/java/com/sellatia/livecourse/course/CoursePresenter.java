/*
 * Loads one page of the current user's subscribed live courses and hands it to the view, which
 * supplies the lifecycle binding for the request. Each finished request ends in one resultCourse
 * call for the requested page. On success the call gets a list, which may be empty, and on failure
 * it gets null, so the view can tell an empty page from an error.
 */
package com.sellatia.livecourse.course;

import android.os.Handler;
import android.os.Looper;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.livecourse.http.LivecourseHttp;
import com.sellatia.livecourse.http.course.CourseListResp;
import com.sellatia.usercenter.impl.UserCenterService;

import java.util.ArrayList;

public class CoursePresenter implements CourseContract.Presenter {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final CourseContract.View mView;

    public CoursePresenter(CourseContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void loadCourse(final int pageNum, int pageRow) {
        // The user id from the user center must parse as an int, or parseInt throws before any
        // request is built. The view's lifecycle transformer is composed into the request so the
        // subscription follows the view.
        LivecourseHttp.listSubscribeLive(mView.getSelfLifeCycle(new CourseListResp()), pageNum, pageRow, Integer.parseInt(UserCenterService.getUserId()))
                .subscribe(new ApiObserver<BaseResponse<CourseListResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<CourseListResp> listBaseResponse) {
                        if(listBaseResponse.getData() != null && listBaseResponse.getData().getList() != null){
                            mView.resultCourse(pageNum, listBaseResponse.getData().getList());
                        }else{
                            // A missing data body or list becomes an empty list rather than null,
                            // because null is kept for the error path below.
                            mView.resultCourse(pageNum, new ArrayList<>(0));
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                        // The shared handler processes the error response first, then null marks
                        // the page as failed; e.g. a failed load of page 3 gives resultCourse(3,
                        // null).
                        mView.resultCourse(pageNum, null);
                    }
                });
    }
}
