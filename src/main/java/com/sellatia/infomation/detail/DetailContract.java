/*
 * Links DetailActivity and DetailPresenter: the presenter drives the loading state and hands the
 * parsed detail response to the view, and it borrows the view's lifecycle transformer to bind its
 * request.
 */
package com.sellatia.infomation.detail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface DetailContract {
    interface View extends BaseView {
        void updateView(InfomationDetailResp resp);

        void disCurLoading();

        void showCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void initViews();
    }

    interface Presenter extends BasePresenter {
        void loadDetail(int infoId);
    }
}
