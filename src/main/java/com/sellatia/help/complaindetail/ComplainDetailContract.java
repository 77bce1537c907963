/*
 * Pairs the complaint detail view, which exposes loading toggles, a request lifecycle transformer
 * and view setup, with a presenter that adds nothing beyond BasePresenter.
 */
package com.sellatia.help.complaindetail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ComplainDetailContract {
    interface View extends BaseView{

        public void showCurLoading();

        public void disCurLoading();

        public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void initViews();
    }

    interface Presenter extends  BasePresenter{

    }
}
