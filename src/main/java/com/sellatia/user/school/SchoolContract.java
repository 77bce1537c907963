/*
 * Defines the MVP contract for the school picker: Presenter is what SchoolActivity calls to search
 * and to save a choice, and View lists the callbacks the presenter uses to drive the screen.
 */
package com.sellatia.user.school;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.school.SchoolResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface SchoolContract {

    interface Presenter extends BasePresenter{
        /**
         * provinceId is an empty string when no province filter applies.
         */
        void getSchools(String content, String provinceId);
        /**
         * Saves the chosen school name; SchoolActivity's implementation of closeAct returns the
         * name to the caller.
         */
        void postProfile(String school);
    }
    interface View extends BaseView{

        void preGetSchools(String content, String mProvinceId);
        void closeAct(String schoolName);
        void updateEmptyView(int state, String toastTips);
        void disCurLoading();
        void showCurLoading();
        /**
         * Receives the search results; an empty list makes SchoolActivity show the custom-school
         * form.
         */
        void getSchoolSuc(List<SchoolResp> schoolRespList);
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

    }
}
