/*
 * Defines the MVP pair for the rank score screen: an empty presenter and a view that supplies a
 * request lifecycle transformer and can show or hide loading.
 */
package com.sellatia.classroom.rankscore;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface RankScoreContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T obj);

        void showCurLoading();

        void disCurLoading();
    }
}
