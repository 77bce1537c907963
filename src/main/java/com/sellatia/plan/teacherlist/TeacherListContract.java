/*
 * Pairs the teacher list presenter, which loads teachers for a rangType, with the view callbacks
 * it drives: loading on and off, a lifecycle transformer for the request, and delivery of the
 * result list.
 */
package com.sellatia.plan.teacherlist;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.teacherlist.TeacherListResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface TeacherListContract {
    interface Presenter extends BasePresenter{
        void loadTeacherList(int rangType);
    }
    interface View extends BaseView{
        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void preLoadTeacherList();
        void updateTeacherList(List<TeacherListResp> result);
    }
}
