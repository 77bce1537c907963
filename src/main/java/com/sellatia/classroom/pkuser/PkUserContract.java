/*
 * Pairs the ranking view with its presenter. The presenter runs the class query or the
 * followed-user query; the view receives the users, supplies a lifecycle transformer for requests,
 * and shows or hides loading.
 */
package com.sellatia.classroom.pkuser;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface PkUserContract {
    interface View extends BaseView {
        void updateUserList(List<PkUser> dataList);
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void showCurLoading();
        void disCurLoading();
    }
    interface Presenter extends BasePresenter {
        void selectPkUserByClassId(int mockType,int classId);
        void selectPkUserByAttention();
    }
}
