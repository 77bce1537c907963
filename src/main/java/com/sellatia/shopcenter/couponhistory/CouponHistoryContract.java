/*
 * Contract between the coupon history screen and its presenter: the presenter fetches used or
 * expired coupon pages by page number, and the view receives each page, or null on failure,
 * through the matching callback.
 */
package com.sellatia.shopcenter.couponhistory;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.PageListBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface CouponHistoryContract {

    interface Presenter extends BasePresenter {
        void getUserUsedCouponList(int page);

        void getUserExpiredCouponList(int page);

    }

    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void userUsedCouponList(PageListBean<Coupon> data);

        void userExpiredCouponList(PageListBean<Coupon> data);
    }
}
