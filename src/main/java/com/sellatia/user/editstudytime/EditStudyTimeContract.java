/*
 * Splits the study-time screen into two roles. The View shows loading, the selectable durations
 * and the save result. The Presenter loads the durations for a batch and posts the chosen one.
 */
package com.sellatia.user.editstudytime;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface EditStudyTimeContract {


    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        void postTimeSuc(int time);

        void updateDefaultTime(List<Integer> timeList);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type);

    }

    interface Presenter extends BasePresenter {

        void postTime(int time,int batchId);

        void loadDefaultTime(int batchId);

    }

}
