/*
 * Sends the teacher-info and plan-list requests through PlanHttp and hands their results to the
 * view. Each request is bound to the view's lifecycle through getSelfLifeCycle, and on error the
 * view is updated first, then ResponseCodeDeal handles the response. Only the teacher request
 * shows the loading overlay, while the plan list loads without one. The presenter holds no state
 * besides the view, so init and destroy have nothing to do.
 */
package com.sellatia.plan.teacher;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.teacher.TeacherEntity;
import com.sellatia.plan.http.teacher.TeacherPlanResp;

import java.util.ArrayList;
import java.util.List;

public class TeacherPresenter implements TeacherContract.Presenter {
    private final TeacherContract.View mView;

    public TeacherPresenter(TeacherContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadTeacherInfo(int teacherId) {
        mView.showCurLoading();
        // new TeacherEntity() only gives getSelfLifeCycle its type argument.
        PlanHttp.teacherInfo(mView.getSelfLifeCycle(new TeacherEntity()), teacherId).subscribe(new ApiObserver<BaseResponse<TeacherEntity>>() {
            @Override
            public void apiSuc(BaseResponse<TeacherEntity> response) {
                // The overlay is removed first in both branches, so it never stays up once a reply
                // arrives.
                mView.disCurLoading();
                mView.updateTeacher(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void loadPlanList(int teacherId, int rangType) {
        // The explicit type argument ties T to List<TeacherPlanResp>, and the empty list only
        // fills the parameter.
        PlanHttp.planListByTeacherId(mView.<List<TeacherPlanResp>>getSelfLifeCycle(new ArrayList<>(0)), teacherId, rangType).subscribe(new ApiObserver<BaseResponse<List<TeacherPlanResp>>>() {
            @Override
            public void apiSuc(BaseResponse<List<TeacherPlanResp>> response) {
                mView.updatePlanList(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                // Null is sent first so the view clears its list, and the shared error handling
                // runs after that.
                mView.updatePlanList(null);
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }
}
