/*
 * Lets a request be subscribed without acting on its reply: both callbacks return at once, and
 * neither reads the stored fragment.
 */
package com.sellatia.course.mycourse;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;

/**
 * API observer that holds its fragment; both callbacks are empty, so success and error results are
 * ignored.
 */
class PlanCourseUpdateObserver extends ApiObserver<BaseResponse<Object>> {

    final MyCourseFragment fragment;

    PlanCourseUpdateObserver(final MyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void apiSuc(BaseResponse<Object> value) {
    }

    @Override
    public void apiError(BaseResponse<Object> value) {

    }

}
