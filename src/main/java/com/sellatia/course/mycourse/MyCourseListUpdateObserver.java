/*
 * Subscribing a request with this observer sends it for its side effect alone: both callbacks
 * return at once, so neither a success nor a failure changes anything on screen.
 */
package com.sellatia.course.mycourse;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;

/**
 * Same shape as PlanCourseUpdateObserver: holds the fragment and ignores both the success and the
 * error result.
 */
class MyCourseListUpdateObserver extends ApiObserver<BaseResponse<Object>> {

    final MyCourseFragment fragment;

    MyCourseListUpdateObserver(final MyCourseFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void apiSuc(BaseResponse<Object> value) {
    }

    @Override
    public void apiError(BaseResponse<Object> value) {

    }

}
