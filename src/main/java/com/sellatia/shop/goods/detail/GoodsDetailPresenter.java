/*
 * Runs the detail screen's network requests and hands each result back to the view. Each request
 * goes through ShopHttp with a lifecycle transformer taken from the view, and an ApiObserver then
 * sends success to a view callback and errors to ResponseCodeDeal. Only getGoodsDetail shows and
 * hides the loading indicator. Only some errors also notify the view, with null or an empty list.
 */
package com.sellatia.shop.goods.detail;

import com.sellatia.bean.Coupon;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.AppointmentPriceBean;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.bean.GoodsCommentResp;
import com.sellatia.shop.http.ShopHttp;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailPresenter implements GoodsDetailContract.Presenter {
    /**
     * Final and set once; each request takes its lifecycle transformer from it, and each callback
     * reports back to it.
     */
    private final GoodsDetailContract.View mView;

    public GoodsDetailPresenter(GoodsDetailContract.View mView) {
        this.mView = mView;
    }

    /**
     * Nothing to set up; requests can be made right after construction.
     */
    @Override
    public void init() {

    }

    @Override
    public void getGoodsDetail(int goodsId) {
        // Loading is shown before the request and hidden again in both the success and the error
        // callback.
        mView.showCurLoading();
        // The Goods instance makes the transformer's type BaseResponse<Goods>, matching the
        // response; the user id comes from UserRouterService.
        ShopHttp.getGoodsDetail(mView.getSelfLifeCycle(new Goods()), UserRouterService.getUserId(),goodsId)
                .subscribe(new ApiObserver<BaseResponse<Goods>>() {
                    @Override
                    public void apiSuc(BaseResponse<Goods> goodsBaseResponse) {
                        mView.goodsDetail(goodsBaseResponse.getData());
                        mView.disCurLoading();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // On error, null is passed to goodsDetail before loading is hidden, so the
                        // view must handle a null Goods.
                        mView.goodsDetail(null);
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void getCourseCommentList(int courseId) {
        // No loading indicator here; on error only ResponseCodeDeal is told, and commentList is
        // not called.
        ShopHttp.getCourseCommentList(mView.getSelfLifeCycle(new ArrayList<CourseComment>(0)),courseId)
                .subscribe(new ApiObserver<BaseResponse<List<CourseComment>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<CourseComment>> listBaseResponse) {
                        mView.commentList(listBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void getVipGroupBuyId(int goodsId, int pkgPlanId) {
        ShopHttp.getVipGroupBuyId(mView.getSelfLifeCycle(new Integer(0)),UserRouterService.getUserId(),goodsId,pkgPlanId)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> response) {
                        mView.vipGroupBuyId(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // Failure reaches the view as null, so vipGroupBuyId must accept null.
                        mView.vipGroupBuyId(null);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void getGoodsCommentList(int goodsId, int pageNum, int pageSize) {
        ShopHttp.getGoodsCommentList(mView.getSelfLifeCycle(new GoodsCommentResp()),UserRouterService.getUserId(),goodsId,pageNum,pageSize)
                .subscribe(new ApiObserver<BaseResponse<GoodsCommentResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<GoodsCommentResp> response) {
                         // Passes only the list inside the paged response to the view.
                         mView.goodsCommentList(response.getData().getList());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                        // On error the view still gets a reply, an empty list, after
                        // ResponseCodeDeal has handled the response.
                        mView.goodsCommentList(new ArrayList<>());
                    }
                });
    }

    @Override
    public void getFreeCouponList(int goodsId) {
        ShopHttp.getFreeCouponList(mView.getSelfLifeCycle(new ArrayList<Coupon>(0)),goodsId)
                .subscribe(new ApiObserver<BaseResponse<List<Coupon>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<Coupon>> listBaseResponse) {
                        mView.getFreeCouponList(listBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void checkGoodsNotify(int goodsId, int PlanId) {
        // On error checkGoodsNotify is not called on the view; only ResponseCodeDeal handles it.
        ShopHttp.checkGoodsNotify(mView.getSelfLifeCycle(new AppointmentPriceBean()),goodsId,PlanId)
                .subscribe(new ApiObserver<BaseResponse<AppointmentPriceBean>>() {
                    @Override
                    public void apiSuc(BaseResponse<AppointmentPriceBean> appointmentPriceBeanBaseResponse) {
                        mView.checkGoodsNotify(appointmentPriceBeanBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                         ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void loadGroupInfo() {

        // Group info is requested by user id and by the current app type from AppRouterService.
        ShopHttp.groupInfo(mView.getSelfLifeCycle(new ArrayList<String>(0)), UserRouterService.getUserId(),
                AppRouterService.getCurAppType()).subscribe(new ApiObserver<BaseResponse<List<String>>>() {
            @Override
            public void apiSuc(BaseResponse<List<String>> listBaseResponse) {
                List<String> list = listBaseResponse.getData();
                // Null data becomes an empty list, so groupList never receives null from this
                // path.
                if (list ==null) list = new ArrayList<>(0);
                mView.groupList(list);
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void joinGroup() {
        // Makes no request of its own; it hands the view's activity to
        // UserRouterService.joinGroup.
        UserRouterService.joinGroup(mView.getSelf());
    }

    /**
     * Nothing to release here.
     */
    @Override
    public void destroy() {

    }
}
