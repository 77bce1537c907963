/*
 * Defines the calls between the ranking screen and its presenter: the view shows or hides loading,
 * ties requests to its lifetime and refreshes its pages.
 */
package com.sellatia.classroom.ranktarget;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface RankTargetContract {
    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void notifyRefresh();
    }

    interface Presenter extends BasePresenter {

    }
}
