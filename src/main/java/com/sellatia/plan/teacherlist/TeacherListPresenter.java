/*
 * Loads the teacher list for one rangType through PlanHttp and reports the outcome to the view;
 * init and destroy do nothing.
 */
package com.sellatia.plan.teacherlist;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.teacherlist.TeacherListResp;

import java.util.ArrayList;
import java.util.List;

public class TeacherListPresenter implements TeacherListContract.Presenter {
    private final TeacherListContract.View mView;

    public TeacherListPresenter(TeacherListContract.View view){
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadTeacherList(int rangType) {
        mView.showCurLoading();
        // The empty list only selects the type argument for getSelfLifeCycle. Both callbacks hide
        // loading first. On error the view receives null, which it shows as the empty state,
        // before ResponseCodeDeal handles the failed response.
        PlanHttp.teacherList(mView.<List<TeacherListResp>>getSelfLifeCycle(new ArrayList<>(0)), rangType).subscribe(new ApiObserver<BaseResponse<List<TeacherListResp>>>() {
            @Override
            public void apiSuc(BaseResponse<List<TeacherListResp>> response) {
                mView.disCurLoading();
                mView.updateTeacherList(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                mView.updateTeacherList(null);
                ResponseCodeDeal.dealHttpResponse(response);

            }
        });
    }
}
