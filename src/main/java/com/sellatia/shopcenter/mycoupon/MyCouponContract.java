/*
 * Pairs the coupon screen's view and presenter. The presenter loads a page of the user's coupons
 * or one coupon's goods. The view receives these through userCouponList and couponGoods, toggles
 * loading, and supplies the lifecycle transformer for requests.
 */
package com.sellatia.shopcenter.mycoupon;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.CouponGoods;
import com.sellatia.shopcenter.bean.PageListBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface MyCouponContract {

    interface View extends BaseView {
        void userCouponList(PageListBean<Coupon> couponPageListBean);
        void couponGoods(List<CouponGoods> apiData);
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T o);
        void showCurLoading();
    }

    interface Presenter extends BasePresenter {
        /**
         * MyCouponActivity starts at page 1, which makes its view clear the list before adding
         * results.
         */
        void getUserCouponList(int pageNum);
        void getCouponGoods(String couponId);
    }

}
