/*
 * Declares the help-center contract: the view shows and hides loading and supplies a lifecycle
 * transformer, while the presenter adds nothing to BasePresenter.
 */
package com.sellatia.help.helpcenter;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Description:                     帮助中心
 */
public interface HelpCenterContract {

    interface View extends BaseView {

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();
    }

    interface Presenter extends BasePresenter {

    }
}
