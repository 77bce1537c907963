/*
 * Declares the MVP pair for the appraisal list, in which a page request goes to the presenter and
 * the view receives results, loading state and a lifecycle binding.
 */
package com.sellatia.shopcenter.commentlist;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.bean.UserAppraise;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface CommentListContract {
    interface Presenter extends BasePresenter {
        void getUserAppraiseList(int type,int pageNum);
    }

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void showCurLoading();
        void disCurLoading();
        /**
         * Receives the page for the given type; listBean can be null.
         */
        void appraiseListResp(int type, PageListBean<UserAppraise> listBean);
    }
}
