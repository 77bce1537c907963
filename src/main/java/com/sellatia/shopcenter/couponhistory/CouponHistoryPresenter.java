/*
 * Fetches used or expired coupon pages, 20 per page, bound to the view's lifecycle, and hands each
 * result to the matching view callback.
 */
package com.sellatia.shopcenter.couponhistory;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.http.ShopCenterHttp;

public class CouponHistoryPresenter implements CouponHistoryContract.Presenter {

    private final CouponHistoryContract.View mView;

    public CouponHistoryPresenter(CouponHistoryContract.View mView) {
        this.mView = mView;
    }

    /**
     * Nothing to set up, though the activity still calls init right after constructing this
     * presenter.
     */
    @Override
    public void init() {

    }

    @Override
    public void getUserUsedCouponList(int page) {
        // The empty PageListBean only fixes the generic type of the lifecycle transformer.
        ShopCenterHttp.getUserUsedCouponList(mView.getSelfLifeCycle(new PageListBean<Coupon>())
                , page, 20)
                .subscribe(new ApiObserver<BaseResponse<PageListBean<Coupon>>>() {
                    // After the shared response-code handling, null is passed so the fragment
                    // shows its empty state.
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                        mView.userUsedCouponList(null);

                    }

                    @Override
                    public void apiSuc(BaseResponse<PageListBean<Coupon>> response) {
                        mView.userUsedCouponList(response.getData());
                    }
                });
    }

    @Override
    public void getUserExpiredCouponList(int page) {
        ShopCenterHttp.getUserExpiredCouponList(mView.getSelfLifeCycle(new PageListBean<Coupon>())
                , page, 20)
                .subscribe(new ApiObserver<BaseResponse<PageListBean<Coupon>>>() {
                    // Same error path as the used list.
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                        mView.userExpiredCouponList(null);

                    }

                    @Override
                    public void apiSuc(BaseResponse<PageListBean<Coupon>> response) {
                        mView.userExpiredCouponList(response.getData());
                    }
                });
    }

    /**
     * Nothing to release here; request subscriptions are tied to the view's lifecycle transformer.
     */
    @Override
    public void destroy() {

    }
}
