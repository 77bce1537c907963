/*
 * Callback for a course-package auth request made from MainPlanDetailView. On success it returns
 * the auth data, the response's current value and the captured plan to coursePkgAuthResult. On
 * error it only shows a toast and makes no call to the view, so the view gets no result for this
 * request.
 */
package com.sellatia.main.view;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomePlan;

/**
 * Same auth callback as the one passing 0, but tags the result with 1 when handing it to
 * coursePkgAuthResult.
 */
class CourseRecordAuthObserver extends ApiObserver<BaseResponse<CoursePkgAuth>> {
    final MainPlanDetailView view;
    final HomePlan homePlan;

    CourseRecordAuthObserver(MainPlanDetailView view, HomePlan homePlan) {
        this.view = view;
        this.homePlan = homePlan;
    }

    @Override
    public void apiSuc(BaseResponse<CoursePkgAuth> baseResponse) {
        view.coursePkgAuthResult(baseResponse.getData(), baseResponse.getCurrent(), homePlan, 1);
    }

    @Override
    public void apiError(BaseResponse<Object> baseResponse) {
        ToastUtils.showShort("权限判断有误，请刷新重试");
    }
}
