/*
 * Contract between the bind-WeChat screen and its presenter: the view side shows and hides loading
 * and supplies a lifecycle transformer for requests, and the presenter adds nothing to the base
 * presenter.
 */
package com.sellatia.shop.bindwx;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface BindWxContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
        /**
         * 显示loading
         */
        public void showCurLoading();

        /**
         * 取消loading
         */
        public void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T o);
    }
}
