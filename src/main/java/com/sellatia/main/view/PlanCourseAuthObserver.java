/*
 * Auth callback for MainPlanDetailView. It holds the view and plan from construction, and on
 * success hands the package state, the response's current value and the plan to
 * coursePkgAuthResult; a failure only shows a toast.
 */
package com.sellatia.main.view;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomePlan;

/**
 * Course-package auth callback that tags its result with 0 so coursePkgAuthResult can tell this
 * caller from the one passing 1.
 */
class PlanCourseAuthObserver extends ApiObserver<BaseResponse<CoursePkgAuth>> {
    final MainPlanDetailView view;
    final HomePlan homePlan;

    PlanCourseAuthObserver(MainPlanDetailView view, HomePlan homePlan) {
        this.view = view;
        this.homePlan = homePlan;
    }

    @Override
    public void apiSuc(BaseResponse<CoursePkgAuth> baseResponse) {
        view.coursePkgAuthResult(baseResponse.getData(), baseResponse.getCurrent(), homePlan, 0);
    }

    @Override
    public void apiError(BaseResponse<Object> baseResponse) {
        // The view is not called on failure.
        ToastUtils.showShort("权限判断有误，请刷新重试");
    }
}
