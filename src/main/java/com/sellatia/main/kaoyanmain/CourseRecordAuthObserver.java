/*
 * Callback for a course-package auth request made for a home plan. On success it hands the package
 * state, the response's current value and the plan to LawMainFragment.coursePkgAuthResult; on
 * failure it only shows a toast.
 */
package com.sellatia.main.kaoyanmain;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomePlan;

/**
 * Same as PlanCourseAuthObserver but passes index 1, so the fragment can tell which request
 * produced the result.
 */
class CourseRecordAuthObserver extends ApiObserver<BaseResponse<CoursePkgAuth>> {
    final LawMainFragment fragment;
    final HomePlan homePlan;

    CourseRecordAuthObserver(LawMainFragment fragment, HomePlan homePlan) {
        this.fragment = fragment;
        this.homePlan = homePlan;
    }

    @Override
    public void apiSuc(BaseResponse<CoursePkgAuth> response) {
        // The fragment and plan are captured at construction, so the reply is matched to the plan
        // that asked for it.
        fragment.coursePkgAuthResult(response.getData(), response.getCurrent(), homePlan, 1);
    }

    @Override
    public void apiError(BaseResponse<Object> err) {
        // On error only a toast is shown; the fragment receives no callback.
        ToastUtils.showShort("权限判断有误，请刷新重试");
    }
}
