/*
 * Pairs the school rank screen with its presenter. The presenter loads a list for a score and law
 * type and drives the view's loading state and list updates.
 */
package com.sellatia.report.schoolrank;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.report.http.school.PreSchoolInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface SchoolRankContract {
    interface View extends BaseView {
        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void updateSchoolList(List<PreSchoolInfo> mSchoolList);
    }

    interface Presenter extends BasePresenter {
        void loadSchoolList(int score, int lawType);
    }
}
