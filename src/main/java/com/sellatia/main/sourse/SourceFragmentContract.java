/*
 * Defines the two sides of the resource screen: the View receives title lists and loading signals
 * and supplies a lifecycle transformer for requests, while the Presenter starts the fetch through
 * loadTitle.
 */
package com.sellatia.main.sourse;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.SourceTitleResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface SourceFragmentContract {
    interface View extends BaseView {
        void updateTitle(List<SourceTitleResp> data);
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T sender);
        void showCurLoading();
        void disCurLoading();
    }

    interface Presenter extends BasePresenter {
        void loadTitle();
    }
}
