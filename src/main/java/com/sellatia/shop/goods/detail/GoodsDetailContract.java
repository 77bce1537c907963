/*
 * Declares the two sides of the goods detail screen. The presenter side issues requests by goods,
 * course, plan and page. The view side receives each result through a matching callback such as
 * goodsDetail or commentList.
 */
package com.sellatia.shop.goods.detail;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.bean.Coupon;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.shop.bean.AppointmentPriceBean;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.bean.GoodsComment;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface GoodsDetailContract {
    /**
     * Callbacks may receive null: the presenter passes null to goodsDetail and vipGroupBuyId when
     * a request fails.
     */
    interface View extends BaseView{
        void getFreeCouponList(List<Coupon> couponList);
        void goodsDetail(Goods goods);
        void commentList(List<CourseComment> list);
        void goodsCommentList(List<GoodsComment> goodsCommentList);

        BaseActivity getSelf();

        void groupList(List<String> list);

        void showCurLoading();

        void disCurLoading();
        void checkGoodsNotify(AppointmentPriceBean priceBean);

        void vipGroupBuyId(Integer groupBuyId);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T bean);
    }
    /**
     * Each request method returns at once; its result arrives later through the View.
     */
    interface Presenter extends BasePresenter{
        void getGoodsDetail(int goodsId);
        void getCourseCommentList(int courseId);
        void getVipGroupBuyId(int goodsId, int pkgPlanId);
        void getGoodsCommentList(int goodsId,int pageNum,int pageSize);

        void getFreeCouponList(int goodsId);
        void checkGoodsNotify(int goodsId,int PlanId);

        void loadGroupInfo();
        void joinGroup();
    }
}
