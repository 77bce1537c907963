/*
 * Loads the user's coupons and the goods a chosen coupon applies to through ShopCenterHttp, and
 * passes each result to the view. Each request is passed through the view's getSelfLifeCycle
 * before subscribing, together with an empty object of the expected result type. On an API error,
 * the response goes to ResponseCodeDeal and the view gets null. The view's callbacks must
 * therefore treat null as a failed load. init and destroy hold no work.
 */
package com.sellatia.shopcenter.mycoupon;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.CouponGoods;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.http.ShopCenterHttp;

import java.util.ArrayList;
import java.util.List;

public class MyCouponPresenter implements MyCouponContract.Presenter {
    private final MyCouponContract.View mView;

    public MyCouponPresenter(MyCouponContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getUserCouponList(int pageNum) {
        // The page size is fixed at 20 items, and pageNum is forwarded unchanged, so paging is
        // driven entirely by the caller.
        ShopCenterHttp.getUserCouponList(mView.getSelfLifeCycle(new PageListBean<Coupon>()),pageNum,20).subscribe(new ApiObserver<BaseResponse<PageListBean<Coupon>>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
                // Null here, rather than an empty page, is how the view learns that the request
                // failed.
                mView.userCouponList(null);
            }

            @Override
            public void apiSuc(BaseResponse<PageListBean<Coupon>> response) {
                mView.userCouponList(response.getData());
            }
        });
    }

    @Override
    public void getCouponGoods(String couponId) {
        ShopCenterHttp.getCouponGoods(mView.getSelfLifeCycle(new ArrayList<CouponGoods>()),couponId).subscribe(new ApiObserver<BaseResponse<List<CouponGoods>>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
                // As with the coupon list, null signals failure, while an empty list would mean a
                // successful load with no goods.
                mView.couponGoods(null);
            }

            @Override
            public void apiSuc(BaseResponse<List<CouponGoods>> response) {
                mView.couponGoods(response.getData());
            }
        });
    }
}
