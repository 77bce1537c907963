/*
 * Wraps the shop-center network calls behind static methods that return RxJava Observables. Each
 * public method fills a request bean, a key-value map or plain arguments, often adding the sysId
 * and userId read from the ShopCenterConfig singleton, and hands them to the ShopCenterHttpService
 * obtained from ApiManager. Every public chain subscribes on the io scheduler and delivers on the
 * Android main thread, so subscribers can update views directly. Methods that take a
 * LifecycleTransformer compose it last when it is non-null; the others leave disposal to the
 * caller. The class keeps no state of its own between calls.
 */
package com.sellatia.shopcenter.http;

import com.sellatia.common.bean.BaseListBody;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.CouponGoods;
import com.sellatia.shopcenter.bean.GoodsActSku;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.sellatia.shopcenter.bean.GoodsAppraiseListReq;
import com.sellatia.shopcenter.bean.GoodsCouponReq;
import com.sellatia.shopcenter.bean.GoodsDetail;
import com.sellatia.shopcenter.bean.GoodsInfo;
import com.sellatia.shopcenter.bean.GoodsSku;
import com.sellatia.shopcenter.bean.ObjInfo;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.bean.SourceGoods;
import com.sellatia.shopcenter.bean.UserAppraise;
import com.sellatia.shopcenter.bean.UserAppraiseListReq;
import com.sellatia.shopcenter.bean.UserCouponReq;
import com.sellatia.shopcenter.common.bean.request.ActivateGoodsReq;
import com.sellatia.shopcenter.common.bean.request.ApplyTicketReq;
import com.sellatia.shopcenter.common.bean.request.CreateOrderReq;
import com.sellatia.shopcenter.common.bean.request.PaymentReq;
import com.sellatia.shopcenter.common.bean.request.QueryOrderListReq;
import com.sellatia.shopcenter.common.bean.request.QueryRecommendGoodsReq;
import com.sellatia.shopcenter.common.bean.request.QuerySourceGoodsReq;
import com.sellatia.shopcenter.common.bean.request.QueryTicketListReq;
import com.sellatia.shopcenter.common.bean.request.SearchSourceGoodsReq;
import com.sellatia.shopcenter.common.bean.response.ActivateGoodsResp;
import com.sellatia.shopcenter.common.bean.response.CreateOrderResp;
import com.sellatia.shopcenter.common.bean.response.GoodsLabel;
import com.sellatia.shopcenter.common.bean.response.GoodsQrcodeResp;
import com.sellatia.shopcenter.common.bean.response.LogisticsDetails;
import com.sellatia.shopcenter.common.bean.response.LogisticsItem;
import com.sellatia.shopcenter.common.bean.response.MineOrder;
import com.sellatia.shopcenter.common.bean.response.MineTicket;
import com.sellatia.shopcenter.common.bean.response.OrderDetails;
import com.sellatia.shopcenter.common.bean.response.PaymentParmas;
import com.sellatia.shopcenter.common.bean.response.TicketDetails;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so every config value comes from ShopCenterConfig as it stands at the moment a
 * method runs.
 */
public class ShopCenterHttp {
    /**
     * Looks the service up through ApiManager on every call instead of caching it, so each request
     * uses whatever instance ApiManager returns at that moment.
     */
    private static ShopCenterHttpService getService() {
        return ApiManager.getInstance().getService(ShopCenterHttpService.class);
    }

    /**
     * Sends its filter as a loose map instead of a request bean, so nothing here checks the key
     * strings against what the service expects.
     */
    public static Observable<BaseResponse<List<GoodsLabel>>> queryGoodsLabel(boolean hasGoods) {
        Map<String, Object> map = new HashMap<>();
        // sysId is read when this method runs, not when the Observable is subscribed, so a config
        // change in between is not picked up.
        map.put("sysId", ShopCenterConfig.getInstance().getCfg().getSysId());
        map.put("hasGoods", hasGoods);
        // platform is always sent as the fixed value 2, whatever the caller passes.
        map.put("platform", 2);
        // subscribeOn moves subscription onto the io scheduler; observeOn then hands items and
        // errors back to the main thread, so subscribers must not do blocking work there.
        return getService()
                .queryGoodsLabel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the caller's request through unchanged; unlike queryRecommendGoods it adds no ids or
     * page size, so paging and identity come entirely from the caller.
     */
    public static Observable<BaseResponse<BaseListBody<SourceGoods>>> querySourceGoodsList(QuerySourceGoodsReq req) {
        return getService()
                .querySourceGoodsList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<BaseListBody<SourceGoods>>> queryRecommendGoods(int pageNum, int recommendType, int[] goodsStatusList) {
        // The constructor takes sysId first, then userId, then the recommend type; both ids come
        // from the current config.
        QueryRecommendGoodsReq req = new QueryRecommendGoodsReq(ShopCenterConfig.getInstance().getCfg().getSysId() , ShopCenterConfig.getInstance().getCfg().getUserId(), recommendType);
        // Page size is fixed by ShopCenterConfig.PAGE_SIZE and only the page number varies, so
        // pageNum 3 sends pageNum 3 with pageRow PAGE_SIZE.
        req.pageRow = ShopCenterConfig.PAGE_SIZE;
        req.pageNum = pageNum;
        // The caller's status array is stored as given; a null array is not replaced here.
        req.goodsStatusList = goodsStatusList;
        return getService().queryRecommendGoods(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reuses the recommend-goods query as an existence probe: a single row from page one is enough
     * to answer yes or no.
     */
    public static Observable<Boolean> hasRecommenGoods(int recommendType) {
        QueryRecommendGoodsReq req = new QueryRecommendGoodsReq(ShopCenterConfig.getInstance().getCfg().getSysId() , ShopCenterConfig.getInstance().getCfg().getUserId(), recommendType);
        req.pageRow = 1;
        req.pageNum = 1;
        // The status filter is fixed to a one-element array holding 2, whereas queryRecommendGoods
        // takes it from the caller.
        req.goodsStatusList = new int[]{2};
        // Collapses the response to a Boolean that is true only when isSuc holds, data is non-null
        // and data reports non-empty; a server-side failure becomes false, but a transport error
        // still reaches onError because map does not catch upstream errors.
        return getService().queryRecommendGoods(req)
                .map(response -> response.isSuc() && response.getData() != null && !response.getData().isEmpty())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the order number; no user or sysId is attached.
     */
    public static Observable<BaseResponse<Object>> cancelOrder(String orderNo) {
        return getService()
                .cancelOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps the three arguments in a PaymentReq in the same order they are received.
     */
    public static Observable<BaseResponse<PaymentParmas>> queryPaymentParmas(String orderNumber, int payType, String paySource) {
        PaymentReq req = new PaymentReq(orderNumber,payType, paySource);
        return getService()
                .queryPaymentParmas(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes payType before orderNumber, the reverse of queryPaymentParmas, so callers moving
     * between the two must swap the arguments.
     */
    public static Observable<BaseResponse<Object>> cancelPayment(int payType, String orderNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("payType", payType);
        map.put("orderNumber", orderNumber);
        // payChannel is always sent as the fixed value 3 and cannot be set by the caller.
        map.put("payChannel", 3);
        return getService()
                .cancelPayment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * userId comes from the caller here, while sysId still comes from config.
     */
    public static Observable<BaseResponse<BaseListBody<MineOrder>>> queryOrderList(String userId, int orderStatus, int pageNum) {
        QueryOrderListReq req = new QueryOrderListReq();
        // Wraps the single status in a one-element array, so orderStatus 5 is sent as {5}; one
        // call filters by exactly one status even though the field holds a list.
        req.orderStatusList = new int[]{orderStatus};
        req.userId = userId;
        req.sysId = ShopCenterConfig.getInstance().getCfg().getSysId();
        req.pageNum = pageNum;
        // Page size is fixed, and pageNum is passed through unchecked, so zero or negative values
        // reach the service as they are.
        req.pageRow = ShopCenterConfig.PAGE_SIZE;
        return getService()
                .queryOrderList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the order number and keeps the same threading as the rest of the class.
     */
    public static Observable<BaseResponse<OrderDetails>> queryOrderDetails(String orderNo) {
        return getService().queryOrderDetails(orderNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same orderNo-only shape as queryOrderDetails, but the body is just a boxed Integer.
     */
    public static Observable<BaseResponse<Integer>> queryOrderStatus(String orderNo) {
        return getService().queryOrderStatus(orderNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<BaseListBody<SourceGoods>>> searchGoods(String keyWord, String tagName, int pageNum, int pageRow) {
        // Unlike the other list queries, the page size comes from the caller, so searchGoods(k, t,
        // 2, 20) sends pageNum 2 with pageRow 20 rather than PAGE_SIZE.
        SearchSourceGoodsReq req = new SearchSourceGoodsReq(ShopCenterConfig.getInstance().getCfg().getSysId() , ShopCenterConfig.getInstance().getCfg().getUserId(), keyWord, pageNum, pageRow);
        // tagName is set after construction and forwarded as given, null included.
        req.tagName = tagName;
        return getService().searchSourceGoods(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the page number varies; the second argument is always 2, and no page size or ids are
     * added here.
     */
    public static Observable<BaseResponse<List<SourceGoods>>> queryCollectGoodsList(int pageNum) {
        return getService()
                .queryCollcetGoodsList(pageNum, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the caller's order request as built; nothing is added or validated here.
     */
    public static Observable<BaseResponse<CreateOrderResp>> createOrder(CreateOrderReq req) {
        return getService()
                .createOreder(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<BaseListBody<MineTicket>>> queryTicketList(int applyStatus, int pageNum) {
        // In this constructor userId comes before sysId, the reverse of the recommend and search
        // request constructors, which take sysId first.
        QueryTicketListReq req = new QueryTicketListReq(applyStatus, ShopCenterConfig.getInstance().getCfg().getUserId(), ShopCenterConfig.getInstance().getCfg().getSysId(), pageNum, ShopCenterConfig.PAGE_SIZE);
        return getService()
                .queryTicketList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the caller's request unchanged.
     */
    public static Observable<BaseResponse<Object>> applyTicket(ApplyTicketReq req) {
        return getService()
                .applyTicket(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The ticket is looked up by its numeric id, not by an order number.
     */
    public static Observable<BaseResponse<TicketDetails>> queryTicketDetails(int id) {
        return getService()
                .queryTicketDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<List<LogisticsItem>>> queryLogisticsList(String orderNo) {
        // Sends sysId with the order number; queryLogisticsDetails below does not.
        return getService()
                .queryLogisticsList(orderNo,ShopCenterConfig.getInstance().getCfg().getSysId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<LogisticsDetails>> queryLogisticsDetails(String orderNo,
                                                                                   String company) {
        // The caller's orderNo goes out under the key orderNum, beside company; the keys are plain
        // strings, so nothing checks them against the service.
        Map<String, Object> map = new HashMap<>();
        map.put("orderNum", orderNo);
        map.put("company", company);
        return getService()
                .queryLogisticsDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<ActivateGoodsResp>> activateGoods(ActivateGoodsReq req) {
        // The guard only skips the userId assignment, so a null request is still handed to the
        // service; for a non-null request, any userId the caller set is overwritten with the
        // configured one.
        if(req != null) {
            req.userId = ShopCenterConfig.getInstance().getCfg().getUserId();
        }
        return getService()
                .activateGoods(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only sysId is sent; the body comes back as a plain String.
     */
    public static Observable<BaseResponse<String>> queryActivateIntro() {
        return getService()
                .queryActivateIntro(ShopCenterConfig.getInstance().getCfg().getSysId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looked up by objId alone; no config value is attached.
     */
    public static Observable<BaseResponse<GoodsQrcodeResp>> queryGoodsQrcode(String objId) {
        return getService()
                .queryGoodsQrcode(objId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only sysId is sent; the URL arrives as a String in the response body.
     */
    public static Observable<BaseResponse<String>> getWxCustomerUrl() {
        return getService()
                .getWxCustomerUrl(ShopCenterConfig.getInstance().getCfg().getSysId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 商品记录详情
     * @return
     */
    public static Observable<BaseResponse<GoodsDetail>> getGoodsDetail(LifecycleTransformer<BaseResponse<GoodsDetail>> lifecycleTransformer, String goodsId) {
        // userId is read when the Observable is built, so a later config change does not affect
        // this stream.
        Observable<BaseResponse<GoodsDetail>> observable = getService()
                .getGoodsDetail(goodsId, ShopCenterConfig.getInstance().getCfg().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // compose runs after observeOn, so the lifecycle binding wraps the whole chain; with a
        // null transformer the stream is returned unbound and the caller must dispose it so
        // results do not reach a finished screen.
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    public static Observable<BaseResponse<String>> getGoodsNoPay(LifecycleTransformer<BaseResponse<String>> lifecycleTransformer, String goodsId) {
        // Same shape as getGoodsDetail: goodsId plus the configured userId.
        Observable<BaseResponse<String>> observable = getService()
                .getGoodsNoPay(goodsId, ShopCenterConfig.getInstance().getCfg().getUserId() )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }


    /**
     * 商品规格列表
     * @param goodsId
     * @return
     */
    public static Observable<BaseResponse<List<GoodsActSku>>> getGoodsActSkuList(LifecycleTransformer<BaseResponse<List<GoodsActSku>>> lifecycleTransformer, String goodsId) {
        // Only goodsId is sent; unlike getGoodsDetail, no userId is attached.
        Observable<BaseResponse<List<GoodsActSku>>> observable = getService()
                .getGoodsActSkuList(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 商品规格列表
     * @param goodsId
     * @return
     */
    public static Observable<BaseResponse<List<GoodsSku>>> getGoodsSkuList(LifecycleTransformer<BaseResponse<List<GoodsSku>>> lifecycleTransformer, String goodsId) {
        // Differs from getGoodsActSkuList only in the service endpoint and the GoodsSku element
        // type.
        Observable<BaseResponse<List<GoodsSku>>> observable = getService()
                .getGoodsSkuList(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 商品可用优惠券列表
     * @param goodsId
     * @return
     */
    public static Observable<BaseResponse<List<Coupon>>> getGoodsCouponList(LifecycleTransformer<BaseResponse<List<Coupon>>> lifecycleTransformer, String goodsId) {
        // Sends goodsId with both configured ids, userId first and then sysId.
        Observable<BaseResponse<List<Coupon>>> observable = getService()
                .getGoodsCouponList(goodsId, ShopCenterConfig.getInstance().getCfg().getUserId(), ShopCenterConfig.getInstance().getCfg().getSysId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 优惠券详情
     * @param couponId
     * @return
     */
    public static Observable<BaseResponse<Coupon>> getCoupon(LifecycleTransformer<BaseResponse<Coupon>> lifecycleTransformer, String couponId) {
        // The coupon is requested with the configured userId, not sysId.
        Observable<BaseResponse<Coupon>> observable = getService()
                .getCoupon(couponId, ShopCenterConfig.getInstance().getCfg().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 优惠券可用商品列表
     * @param lifecycleTransformer
     * @param couponId
     * @return
     */
    public static Observable<BaseResponse<List<CouponGoods>>> getCouponGoods(LifecycleTransformer<BaseResponse<List<CouponGoods>>> lifecycleTransformer, String couponId) {
        // Here sysId, not userId, accompanies the coupon id.
        Observable<BaseResponse<List<CouponGoods>>> observable = getService()
                .getCouponGoods(couponId, ShopCenterConfig.getInstance().getCfg().getSysId() )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }


    /**
     * 获取用户优惠券列表
     * @param lifecycleTransformer
     * @param pageNum
     * @param pageRow
     * @return
     */
    public static Observable<BaseResponse<PageListBean<Coupon>>> getUserCouponList(LifecycleTransformer<BaseResponse<PageListBean<Coupon>>> lifecycleTransformer, int pageNum, int pageRow) {
        // A fresh request is built on each call: the ids come from config and paging from the
        // caller, so pageNum 1 and pageRow 10 ask for the first page of ten.
        UserCouponReq req = new UserCouponReq();
        req.setUserId(ShopCenterConfig.getInstance().getCfg().getUserId());
        req.setSysId(ShopCenterConfig.getInstance().getCfg().getSysId());
        req.setPageNum(pageNum);
        req.setPageRow(pageRow);

        Observable<BaseResponse<PageListBean<Coupon>>> observable = getService()
                .getUserCouponList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 获取用户已使用优惠券列表
     * @param lifecycleTransformer
     * @param pageNum
     * @param pageRow
     * @return
     */
    public static Observable<BaseResponse<PageListBean<Coupon>>> getUserUsedCouponList(LifecycleTransformer<BaseResponse<PageListBean<Coupon>>> lifecycleTransformer, int pageNum, int pageRow) {
        // Builds the same request as getUserCouponList and differs only in the endpoint, so the
        // three user coupon methods stay in step only if they are edited together.
        UserCouponReq req = new UserCouponReq();
        req.setUserId(ShopCenterConfig.getInstance().getCfg().getUserId());
        req.setSysId(ShopCenterConfig.getInstance().getCfg().getSysId());
        req.setPageNum(pageNum);
        req.setPageRow(pageRow);

        Observable<BaseResponse<PageListBean<Coupon>>> observable = getService()
                .getUserUsedCouponList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 获取用户已失效优惠券列表
     * @param lifecycleTransformer
     * @param pageNum
     * @param pageRow
     * @return
     */
    public static Observable<BaseResponse<PageListBean<Coupon>>> getUserExpiredCouponList(LifecycleTransformer<BaseResponse<PageListBean<Coupon>>> lifecycleTransformer, int pageNum, int pageRow) {
        // Third copy of the same request build; only the expired-list endpoint differs.
        UserCouponReq req = new UserCouponReq();
        req.setUserId(ShopCenterConfig.getInstance().getCfg().getUserId());
        req.setSysId(ShopCenterConfig.getInstance().getCfg().getSysId());
        req.setPageNum(pageNum);
        req.setPageRow(pageRow);

        Observable<BaseResponse<PageListBean<Coupon>>> observable = getService()
                .getUserExpiredCouponList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }


    /**
     * 获取商品可用优惠券列表
     * @param lifecycleTransformer
     * @param pageNum
     * @param pageRow
     * @return
     */
    public static Observable<BaseResponse<PageListBean<Coupon>>> getGoodsUsableCouponList(LifecycleTransformer<BaseResponse<PageListBean<Coupon>>> lifecycleTransformer, String goodsId, String skuId, int pageNum, int pageRow) {
        // Combines the configured userId with the caller's goods id, sku id and paging.
        GoodsCouponReq req = new GoodsCouponReq();
        req.setUserId(ShopCenterConfig.getInstance().getCfg().getUserId());
        req.setGoodsId(goodsId);
        req.setSkuId(skuId);
        req.setPageNum(pageNum);
        req.setPageRow(pageRow);

        Observable<BaseResponse<PageListBean<Coupon>>> observable = getService()
                .getGoodsUsableCouponList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 获取商品不可用优惠券列表
     * @param lifecycleTransformer
     * @param pageNum
     * @param pageRow
     * @return
     */

    public static Observable<BaseResponse<PageListBean<Coupon>>> getGoodsUnusableCouponList(LifecycleTransformer<BaseResponse<PageListBean<Coupon>>> lifecycleTransformer, String goodsId, String skuId, int pageNum, int pageRow) {
        // Same request as getGoodsUsableCouponList; only the endpoint decides whether usable or
        // unusable coupons come back.
        GoodsCouponReq req = new GoodsCouponReq();
        req.setUserId(ShopCenterConfig.getInstance().getCfg().getUserId());
        req.setGoodsId(goodsId);
        req.setSkuId(skuId);
        req.setPageNum(pageNum);
        req.setPageRow(pageRow);

        Observable<BaseResponse<PageListBean<Coupon>>> observable = getService()
                .getGoodsUnusableCouponList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }


    /**
     * 查询商品的好评率
     * @param lifecycleTransformer
     * @param goodsId
     * @return
     */
    public static Observable<BaseResponse<Integer>> getGoodsFavorRate(LifecycleTransformer<BaseResponse<Integer>> lifecycleTransformer, String goodsId) {
        // Only goodsId is sent; the rate comes back as a boxed Integer.
        Observable<BaseResponse<Integer>> observable = getService()
                .getGoodsFavorRate(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 获取所有评论列表
     * @param lifecycleTransformer
     * @param goodsId
     * @param pageNum
     * @param pageRow
     * @return
     */
    public static Observable<BaseResponse<PageListBean<GoodsAppraise>>> getGoodsAppraiseList(LifecycleTransformer<BaseResponse<PageListBean<GoodsAppraise>>> lifecycleTransformer, String goodsId, int pageNum, int pageRow) {
        // Adds userId and sysId from config to the caller's goodsId and paging.
        GoodsAppraiseListReq req = new GoodsAppraiseListReq();
        req.setUserId(ShopCenterConfig.getInstance().getCfg().getUserId());
        req.setGoodsId(goodsId);
        req.setSysId(ShopCenterConfig.getInstance().getCfg().getSysId());
        req.setPageNum(pageNum);
        req.setPageRow(pageRow);

        Observable<BaseResponse<PageListBean<GoodsAppraise>>> observable = getService()
                .getGoodsAppraiseList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 获取用户的评论列表
     * @param lifecycleTransformer
     * @param status
     * @param pageNum
     * @return
     */
    public static Observable<BaseResponse<PageListBean<UserAppraise>>> getUserAppraiseList(LifecycleTransformer<BaseResponse<PageListBean<UserAppraise>>> lifecycleTransformer, int status, int pageNum) {
        // status and pageNum come from the caller; userId and sysId come from config.
        UserAppraiseListReq req = new UserAppraiseListReq();
        req.setUserId(ShopCenterConfig.getInstance().getCfg().getUserId());
        req.setStatus(status);
        req.setSysId(ShopCenterConfig.getInstance().getCfg().getSysId());
        req.setPageNum(pageNum);

        Observable<BaseResponse<PageListBean<UserAppraise>>> observable = getService()
                .getUserAppraiseList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 给商品评价
     * @param lifecycleTransformer
     * @return
     */
    public static Observable<BaseResponse<Integer>> addGoodsAppraise(LifecycleTransformer<BaseResponse<Integer>> lifecycleTransformer, GoodsAppraise appraise) {
        // The appraisal bean is sent unchanged as the request, so any identity fields on it come
        // from the caller.
        Observable<BaseResponse<Integer>> observable = getService()
                .addGoodsAppraise(appraise)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * 获取评论详情
     * @param lifecycleTransformer
     * @param appraiseId
     * @return
     */
    public static Observable<BaseResponse<GoodsAppraise>> getAppraiseInfo(LifecycleTransformer<BaseResponse<GoodsAppraise>> lifecycleTransformer, String appraiseId) {
        // The appraisal is looked up by its id alone.
        Observable<BaseResponse<GoodsAppraise>> observable = getService()
                .getAppraiseInfo(appraiseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return (lifecycleTransformer != null) ? observable.compose(lifecycleTransformer) : observable;
    }

    /**
     * Takes no lifecycle transformer, so the caller owns disposal.
     */
    public static Observable<BaseResponse<ObjInfo>> getInfoByGoodsId(String goodsId) {
        return getService().getInfoByGoodsId(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike most methods here, userId and sysId are parameters instead of config reads, so
     * callers can query with ids other than the configured ones.
     */
    public static Observable<BaseResponse<GoodsInfo>> getGoodsByObjId(String objId, String userId, String sysId) {
        return getService()
                .getGoodsByObjId(objId, userId, sysId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
