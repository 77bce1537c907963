/*
 * Pairs the appraise screen with its presenter. The presenter loads or submits an appraise and
 * reports back through the View callbacks, and the view supplies a lifecycle transformer so that
 * requests end with it.
 */
package com.sellatia.shopcenter.comment;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface CommentDetailContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void appraiseInfo(GoodsAppraise appraiseInfo);

        void appraiseSuc(Integer appraiseId);
    }

    interface Presenter extends BasePresenter {
        void getAppraiseInfo(String appraiseId);

        void addGoodsAppraise(GoodsAppraise goodsAppraise);
    }
}
