/*
 * Defines the MVP pair for the goods detail screen. The presenter side asks for detail, a page of
 * reviews, the positive rate and coupons, and the view side lists the callbacks each request ends
 * in, plus loading show and hide.
 */
package com.sellatia.shopcenter.goodsdetail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.sellatia.shopcenter.bean.GoodsDetail;
import com.sellatia.shopcenter.bean.PageListBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface GoodsDetailContract {
    interface Presenter extends BasePresenter {

        void getGoodsDetail(String id);

        void getGoodsCommentList(String goodsId, int current, int pageSize);

        void getGoodsFavorRate(String goodsId);

        void getGoodsCouponList(String couponIds);
    }

    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        /**
         * serviceTime receives the current value from the response; on failure the presenter
         * passes null and 0.
         */
        void goodsDetail(GoodsDetail info, long serviceTime);

        void goodsCommentList(PageListBean<GoodsAppraise> list);

        void goodsFavorRate(Integer rate);

        void goodsCouponList(List<Coupon> list);

        void showCurLoading();

        void disCurLoading();
    }
}
