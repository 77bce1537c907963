/*
 * Callback for a course-package auth request. It keeps the fragment and plan given at
 * construction, and on success passes the auth data, the response's current value and that plan to
 * coursePkgAuthResult.
 */
package com.sellatia.main.kaoyanmain;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomePlan;

/**
 * Handles the course-package auth response for a home plan and forwards it to the fragment with
 * slot 0. It is identical to CourseRecordAuthObserver except for that index.
 */
class PlanCourseAuthObserver extends ApiObserver<BaseResponse<CoursePkgAuth>> {
    final LawMainFragment fragment;
    final HomePlan homePlan;

    PlanCourseAuthObserver(LawMainFragment fragment, HomePlan homePlan) {
        this.fragment = fragment;
        this.homePlan = homePlan;
    }

    @Override
    public void apiSuc(BaseResponse<CoursePkgAuth> response) {
        // getData is passed on unchecked, so coursePkgAuthResult receives whatever the response
        // holds, including null.
        fragment.coursePkgAuthResult(response.getData(), response.getCurrent(), homePlan, 0);
    }

    @Override
    public void apiError(BaseResponse<Object> err) {
        // On error only a toast is shown; the fragment receives no callback.
        ToastUtils.showShort("权限判断有误，请刷新重试");
    }
}
