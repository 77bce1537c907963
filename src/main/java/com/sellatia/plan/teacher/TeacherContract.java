/*
 * Pairs the teacher screen with its presenter. The presenter starts the teacher-info and plan-list
 * loads, and the view supplies the loading calls and a lifecycle transformer for each request,
 * then takes the two results.
 */
package com.sellatia.plan.teacher;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.teacher.TeacherEntity;
import com.sellatia.plan.http.teacher.TeacherPlanResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Contract between the teacher screen and its presenter.
 */
public interface TeacherContract {
    interface Presenter extends BasePresenter {
        void loadTeacherInfo(int teacherId);

        /**
         * The range type is passed through to the plan request unchanged.
         */
        void loadPlanList(int teacherId, int rangType);
    }

    interface View extends BaseView {
        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        /**
         * Receives the response data as is, which may be null, and the activity ignores a null.
         */
        void updateTeacher(TeacherEntity teacher);
        /**
         * Null means the request failed, and the view treats it like an empty result.
         */
        void updatePlanList(List<TeacherPlanResp> result);
    }
}
