/*
 * Carries out the detail presenter. Each request goes through ShopCenterHttp, bound to the view's
 * lifecycle transformer, and its result is forwarded to the matching view callback. On an error,
 * ResponseCodeDeal handles the response first, and then the callback receives null (and 0 for the
 * detail time), so the view callbacks must accept null. init and destroy do nothing, and the only
 * state is the view.
 */
package com.sellatia.shopcenter.goodsdetail;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.sellatia.shopcenter.bean.GoodsDetail;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.http.ShopCenterHttp;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailPresenter implements GoodsDetailContract.Presenter {

    private final GoodsDetailContract.View mView;

    public GoodsDetailPresenter(GoodsDetailContract.View view) {
        mView = view;
    }

    @Override
    public void getGoodsDetail(String id) {
        // new GoodsDetail() only fixes the generic type for getSelfLifeCycle; the other requests
        // do the same with their own data types.
        ShopCenterHttp.getGoodsDetail(mView.getSelfLifeCycle(new GoodsDetail()), id).subscribe(new ApiObserver<BaseResponse<GoodsDetail>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
                mView.goodsDetail(null, 0);
            }

            @Override
            public void apiSuc(BaseResponse<GoodsDetail> response) {
                // A null response on success is dropped without a callback, unlike errors, which
                // always call back with null.
                if (response != null) {
                    mView.goodsDetail(response.getData(), response.getCurrent());
                }
            }
        });
    }

    @Override
    public void getGoodsCommentList(String goodsId, int current, int pageSize) {
        // current and pageSize go to the request unchanged, so paging is up to the caller.
        ShopCenterHttp.getGoodsAppraiseList(mView.getSelfLifeCycle(new PageListBean<GoodsAppraise>()), goodsId, current, pageSize).subscribe(new ApiObserver<BaseResponse<PageListBean<GoodsAppraise>>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
                mView.goodsCommentList(null);
            }

            @Override
            public void apiSuc(BaseResponse<PageListBean<GoodsAppraise>> response) {
                if (response != null) {
                    mView.goodsCommentList(response.getData());
                }
            }
        });
    }

    @Override
    public void getGoodsFavorRate(String goodsId) {
        ShopCenterHttp.getGoodsFavorRate(mView.getSelfLifeCycle(new Integer(0)), goodsId).subscribe(new ApiObserver<BaseResponse<Integer>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
                mView.goodsFavorRate(null);
            }

            @Override
            public void apiSuc(BaseResponse<Integer> response) {
                // The data is forwarded as is, and the view treats a null rate as hidden.
                mView.goodsFavorRate(response.getData());
            }
        });
    }

    @Override
    public void getGoodsCouponList(String couponIds) {
        // The coupon ids travel as one string.
        ShopCenterHttp.getGoodsCouponList(mView.getSelfLifeCycle(new ArrayList<>(0)), couponIds).subscribe(new ApiObserver<BaseResponse<List<Coupon>>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
                mView.goodsCouponList(null);
            }

            @Override
            public void apiSuc(BaseResponse<List<Coupon>> response) {
                mView.goodsCouponList(response.getData());
            }
        });
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }
}
