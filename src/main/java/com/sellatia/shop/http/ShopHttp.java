/*
 * Static entry points for the shop, course and user endpoints. Each builds the request bean or
 * query values and calls the matching method on the ShopHttpService instance from ApiManager. The
 * request is subscribed on the io scheduler and results are delivered on the Android main thread.
 * Most methods take an optional LifecycleTransformer, which is composed onto the stream only when
 * it is non-null. selectCaseInfo and getCoursePackageDetail take no transformer, so their callers
 * must dispose the subscription themselves. The chains are held in a raw Observable, so composing
 * and returning them is unchecked against the declared generic types.
 */
package com.sellatia.shop.http;

import com.sellatia.bean.Coupon;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.shop.bean.ActiveCodeReq;
import com.sellatia.shop.bean.ActiveCodeResp;
import com.sellatia.shop.bean.ActiveInnerClassCodeReq;
import com.sellatia.shop.bean.ActiveIntroReq;
import com.sellatia.shop.bean.AppointmentPriceBean;
import com.sellatia.shop.bean.FastCaseVip;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.bean.GoodsCommentReq;
import com.sellatia.shop.bean.GoodsCommentResp;
import com.sellatia.shop.bean.GoodsReq;
import com.sellatia.shop.bean.SearchGoodsReq;
import com.sellatia.shop.bean.SearchGoodsResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShopHttp {

    /**
     * Sends ruserId and the goods id in a GoodsReq body.
     */
    public static Observable<BaseResponse<Goods>> getGoodsDetail(LifecycleTransformer<BaseResponse<Goods>> transformer, int ruserId, int goodsId) {
        GoodsReq goodsReq = new GoodsReq();
        goodsReq.setRuserId(ruserId);
        goodsReq.setId(goodsId);
        // Threading is fixed here: network work runs on io, and onNext and onError arrive on the
        // main thread.
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .getGoodsDetail(goodsReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Without a transformer the stream is not tied to any lifecycle and keeps emitting until
        // the caller disposes it. With one, RxLifecycle ends it when the bound lifecycle event
        // arrives.
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * All three values travel as query parameters even though the call is a POST, and packageType
     * is sent under the name "type".
     */
    public static Observable<BaseResponse<Integer>> getVipGroupBuyId(LifecycleTransformer<BaseResponse<Integer>> transformer, int ruserId, int goodsId, int packageType) {
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .getVipGroupBuyId(ruserId, goodsId, packageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * The course package id is sent as the "packId" query parameter.
     */
    public static Observable<BaseResponse<List<CourseComment>>> getCourseCommentList(LifecycleTransformer<BaseResponse<List<CourseComment>>> transformer, int coursePackageId) {
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .getCourseCommentList(coursePackageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * The paging values are forwarded unchecked. Which page number the first page uses is left to
     * the server.
     */
    public static Observable<BaseResponse<GoodsCommentResp>> getGoodsCommentList(LifecycleTransformer<BaseResponse<GoodsCommentResp>> transformer, int ruserId, int pageNum, int pageRow, int goodsId) {
        GoodsCommentReq goodsCommentReq = new GoodsCommentReq();
        goodsCommentReq.setRuserId(ruserId);
        goodsCommentReq.setPageNum(pageNum);
        goodsCommentReq.setPageRow(pageRow);
        goodsCommentReq.setGoodsId(goodsId);
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .getGoodsCommentList(goodsCommentReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * Only the goods id is sent, as a query parameter.
     */
    public static Observable<BaseResponse<List<Coupon>>> getFreeCouponList(LifecycleTransformer<BaseResponse<List<Coupon>>> transformer, int goodsId) {
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .getFreeCouponList(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * goodsId and userId go to the two-argument GoodsReq constructor in that order.
     */
    public static Observable<BaseResponse<AppointmentPriceBean>> checkGoodsNotify(LifecycleTransformer<BaseResponse<AppointmentPriceBean>> transformer, int goodsId, int userId) {
        GoodsReq goodsReq = new GoodsReq(goodsId, userId);
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .checkGoodsNotify(goodsReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * Both values are query parameters on a GET to the user service rather than the shop service.
     */
    public static Observable<BaseResponse<List<String>>> groupInfo(LifecycleTransformer<BaseResponse<List<String>>> transformer, int ruserId, int projectType) {
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .groupInfo(ruserId, projectType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * The constructor takes pageRow before pageNum, which is the reverse of this method's
     * parameter order, so swapping the arguments here would swap page size and page index.
     */
    public static Observable<BaseResponse<SearchGoodsResp>> searchGoodsByName(LifecycleTransformer<BaseResponse<SearchGoodsResp>> transformer, String goodsName, int pageNum, int pageRow) {
        SearchGoodsReq searchGoodsReq = new SearchGoodsReq(goodsName, pageRow, pageNum);
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .searchGoodsByName(searchGoodsReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * The goods id is wrapped in an ActiveIntroReq body. The result is a single string.
     */
    public static Observable<BaseResponse<String>> getActivationIntro(LifecycleTransformer<BaseResponse<String>> transformer, int goodsId) {
        ActiveIntroReq activiteIntroReq = new ActiveIntroReq(goodsId);
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .getActivationIntro(activiteIntroReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * The inner-class code is checked by the user service, not the shop service, and the result is
     * a list of integers.
     */
    public static Observable<BaseResponse<List<Integer>>> verifyInnerActivation(LifecycleTransformer<BaseResponse<List<Integer>>> transformer, int ruserId, String activiteCode) {
        ActiveInnerClassCodeReq activiteCodeReq = new ActiveInnerClassCodeReq(ruserId, activiteCode);
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .verifyInnerActivation(activiteCodeReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * addressId is set after construction and, being a boxed Long, may be null.
     */
    public static Observable<BaseResponse<ActiveCodeResp>> verifyActivation(LifecycleTransformer<BaseResponse<ActiveCodeResp>> transformer, int ruserId, String activiteCode, Long addressId) {
        ActiveCodeReq activiteCodeReq = new ActiveCodeReq(ruserId, activiteCode);
        activiteCodeReq.addressId = addressId;
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .verifyActivation(activiteCodeReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return transformer != null ? observable.compose(transformer) : observable;
    }

    /**
     * Only ruserId is set on the GoodsReq. No lifecycle binding is offered, so the subscriber owns
     * disposal.
     */
    public static Observable<BaseResponse<FastCaseVip>> selectCaseInfo(int ruserId) {
        GoodsReq goodsReq = new GoodsReq();
        goodsReq.setRuserId(ruserId);
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .selectCaseInfo(goodsReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    /**
     * The study plan id is sent under the query name "studyPlanId".
     */
    public static Observable<BaseResponse<CoursePackageDetailResp>> getCoursePackageDetail(int coursePackageId, int ruserId, int userGoodsStudyPlanId) {
        Observable observable = ApiManager.getInstance().getService(ShopHttpService.class)
                .getCoursePackageDetail(coursePackageId, ruserId, userGoodsStudyPlanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return observable;
    }
}
