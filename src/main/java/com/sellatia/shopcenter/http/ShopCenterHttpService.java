/*
 * Declares the shop backend's HTTP endpoints as a Retrofit interface, covering goods listing,
 * search, labels and recommendations, SKUs, goods mappings, appraisals, coupons, orders and
 * payment, logistics, invoices, activation and a customer-service URL. Each method returns an
 * RxJava Observable of BaseResponse wrapping the payload type, so no request is sent until a
 * caller subscribes. GET methods put their arguments into the URL as query parameters. POST
 * methods send a single request object or Map as the serialized body. Every path begins with a
 * slash, so Retrofit resolves it against the host of the base URL and drops any path the base URL
 * itself carries.
 */
package com.sellatia.shopcenter.http;

import com.sellatia.common.bean.BaseListBody;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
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

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paged results come back in two different wrappers: BaseListBody for goods listing, search,
 * recommendations, orders and invoices, and PageListBean for appraisals and coupons. Code that
 * reads page data must use the matching type. Parameters typed int, such as goodsCollectionId,
 * platform and the invoice id, are always written into the query. A String argument passed as null
 * leaves its query parameter out of the URL. The Map bodies (labels, logistics details, payment
 * cancellation) get no compile-time check on their keys, so callers must supply the names the
 * server expects.
 */
public interface ShopCenterHttpService {

    @BaseUrl(moduleName = "com.sellatia.shopcenter")
    String mBaseUrl = ShopCenterConfig.getInstance().getCfg().getApiUrl();

    /**
     * 获取源商品列表
     */
    @POST("/shopapi/shop/goods/front-page")
    Observable<BaseResponse<BaseListBody<SourceGoods>>> querySourceGoodsList(@Body QuerySourceGoodsReq req);

    /**
     * 获取所有标签
     */
    @POST("/shopapi/shop/goods-type/tree")
    Observable<BaseResponse<List<GoodsLabel>>> queryGoodsLabel(@Body Map<String, Object> map);

    /**
     * 搜索源商品
     */
    @POST("/shopapi/shop/goods/goods-search")
    Observable<BaseResponse<BaseListBody<SourceGoods>>> searchSourceGoods(@Body SearchSourceGoodsReq req);

    /**
     * 获取推荐商品列表
     */
    @POST("/shopapi/shop/goods-recommend/page")
    Observable<BaseResponse<BaseListBody<SourceGoods>>> queryRecommendGoods(@Body QueryRecommendGoodsReq req);

    /**
     * 查询商品详细信息
     */
    @GET("/shopapi/shop/goods/front-info")
    Observable<BaseResponse<GoodsDetail>> getGoodsDetail(@Query("id") String id, @Query("userId") String userId);
    /**
     * 获取商品二维码
     */
    @GET("/shopapi/shop/goods-change/get-by-goodsId")
    Observable<BaseResponse<GoodsQrcodeResp>> queryGoodsQrcode(@Query("goodsId") String goodsId);

    /**
     * getGoodsActSkuList and getGoodsSkuList request the same path with the same goodsActivityId
     * query. They differ only in the element type the returned array is deserialized into:
     * GoodsActSku here, GoodsSku below. A change to this endpoint therefore affects both methods.
     */
    @GET("/shopapi/shop/goods-activity-sku/list")
    Observable<BaseResponse<List<GoodsActSku>>> getGoodsActSkuList(@Query("goodsActivityId") String goodsActivityId);

    //sku
    @GET("/shopapi/shop/goods-activity-sku/list")
    Observable<BaseResponse<List<GoodsSku>>> getGoodsSkuList(@Query("goodsActivityId") String goodsActivityId);

    /**
     * 根据id查看商品评价详情
     */
    @GET("/shopapi/shop/goods-appraise/get-by-id")
    Observable<BaseResponse<GoodsAppraise>> getAppraiseInfo(@Query("id") String id);


    /**
     * Looks up goods through the goods-mapping resource using objectId, typeTagName and sysId
     * together. If any of the three is null, it is left out of the query string rather than sent
     * empty. The payload is a single GoodsInfo, not a list.
     */
    @GET("/shopapi/shop/goods-mapping/get-leg-mapper-vo")
    Observable<BaseResponse<GoodsInfo>> getGoodsByObjId(@Query("objectId") String objectId, @Query("typeTagName") String typeTagName,@Query("sysId") String sysId);

    /**
     * Queries the same goods-mapping resource, this time keyed only by goodsId, and returns an
     * ObjInfo payload. Unlike getGoodsByObjId, it sends no typeTagName or sysId.
     */
    @GET("/shopapi/shop/goods-mapping/get-by-goods-id")
    Observable<BaseResponse<ObjInfo>> getInfoByGoodsId(@Query("goodsId") String goodsId);

    //查询商品的未支付订单
    @GET("/shopapi/shop/goods-order/no-pay-order")
    Observable<BaseResponse<String>> getGoodsNoPay(@Query("goodsId") String goodsId, @Query("userId") String userId);

    //查询商品的赞成率
    @GET("/shopapi/shop/goods-appraise/get-goods-favorable-rate")
    Observable<BaseResponse<Integer>> getGoodsFavorRate(@Query("goodsId") String goodsId);

    /**
     * 新增商品评价
     */
    @POST("/shopapi/shop/goods-appraise/add-appraise")
    Observable<BaseResponse<Integer>> addGoodsAppraise(@Body GoodsAppraise goodsAppraise);

    /**
     * 查询用户评价列表
     */
    @POST("/shopapi/shop/goods-appraise/my-appraise-list")
    Observable<BaseResponse<PageListBean<UserAppraise>>> getUserAppraiseList(@Body UserAppraiseListReq req);

    /**
     * 查询商品评价列表
     */
    @POST("/shopapi/shop/goods-appraise/app-page-list")
    Observable<BaseResponse<PageListBean<GoodsAppraise>>> getGoodsAppraiseList(@Body GoodsAppraiseListReq req);



    /**
     * 领取优惠券
     */
    @GET("/shopapi/shop/user-coupon/receive-coupon")
    Observable<BaseResponse<Coupon>> getCoupon(@Query("couponId") String couponId, @Query("userId") String userId);


    /**
     * 查询优惠券绑定的商品
     */

    @GET("/shopapi/shop/coupon-goods/list")
    Observable<BaseResponse<List<CouponGoods>>> getCouponGoods(@Query("couponId") String couponId, @Query("sysId") String sysId);


    /**
     * 查询商品优惠券列表
     */

    @GET("/shopapi/shop/coupon/front-list")
    Observable<BaseResponse<List<Coupon>>> getGoodsCouponList(@Query("goodsId") String goodsId, @Query("userId") String userId, @Query("sysId") String sysId);


    /**
     * 查询商品可使用优惠券列表
     */
    @POST("/shopapi/shop/user-coupon/usable-coupon")
    Observable<BaseResponse<PageListBean<Coupon>>> getGoodsUsableCouponList(@Body GoodsCouponReq queryReq);


    /**
     * 查询商品不可使用优惠券列表
     */
    @POST("/shopapi/shop/user-coupon/disable-coupon")
    Observable<BaseResponse<PageListBean<Coupon>>> getGoodsUnusableCouponList(@Body GoodsCouponReq queryReq);



    //----------------------商品中心----------------------


    /**
     * 下单并创建一个待支付订单
     */
    @POST("/shopapi/shop/goods-order/order-create")
    Observable<BaseResponse<CreateOrderResp>> createOreder(@Body CreateOrderReq req);

    /**
     * 获取商品收藏夹内的商品列表
     *
     * @param goodsCollectionId 商品收藏夹id
     * @param platform          平台
     */
    @GET("/shopapi/shop/goods-collection-item/goods-list")
    Observable<BaseResponse<List<SourceGoods>>> queryCollcetGoodsList(@Query("goodsCollectionId") int goodsCollectionId, @Query("platform") int platform);

    /**
     * 获取激活页介绍
     *
     * @param sysId 系统id
     */
    @GET("/shopapi/shop/goods-activation-code/get-activity-desc")
    Observable<BaseResponse<String>> queryActivateIntro(@Query("sysId") String sysId);

    /**
     * 获取物流列表
     *
     * @param phone 手机号
     */
    @GET("/shopapi/shop/goods-order-express/list-express-info-vo")
    Observable<BaseResponse<List<LogisticsItem>>> queryLogisticsList(@Query("phone") String phone, @Query("sysId") String sysId);

    /**
     * 查询订单状态
     *
     * @param orderId 订单号
     */
    @GET("/shopapi/shop/goods-order/check-order-status")
    Observable<BaseResponse<Integer>> queryOrderStatus(@Query("orderNumber") String orderId);


    /**
     * 查询订单详情
     *
     * @param orderId 订单号
     */
    @GET("/shopapi/shop/goods-order/front-info")
    Observable<BaseResponse<OrderDetails>> queryOrderDetails(@Query("orderNumber") String orderId);


    /**
     * 获取订单列表
     */
    @POST("/shopapi/shop/goods-order/front-page")
    Observable<BaseResponse<BaseListBody<MineOrder>>> queryOrderList(@Body QueryOrderListReq req);


    /**
     * 查询物流详情
     */
    @POST("/shopapi/third/express/route")
    Observable<BaseResponse<LogisticsDetails>> queryLogisticsDetails(@Body Map<String, Object> params);

    /**
     * 统一预支付下单
     */
    @POST("/shopapi/pay/prepare-pay")
    Observable<BaseResponse<PaymentParmas>> queryPaymentParmas(@Body PaymentReq paymentReq);


    /**
     * 统一取消支付
     */
    @POST("/shopapi/pay/cancel-pay")
    Observable<BaseResponse<Object>> cancelPayment(@Body Map<String, Object> params);


    /**
     * 申请发票
     */
    @POST("/shopapi/shop/invoice-apply/apply")
    Observable<BaseResponse<Object>> applyTicket(@Body ApplyTicketReq req);


    /**
     * 查询发票申请列表
     */
    @POST("/shopapi/shop/invoice-apply/app-page-list")
    Observable<BaseResponse<BaseListBody<MineTicket>>> queryTicketList(@Body QueryTicketListReq req);


    /**
     * 查询发票申请详情
     */
    @GET("/shopapi/shop/invoice-apply/get-by-id")
    Observable<BaseResponse<TicketDetails>> queryTicketDetails(@Query("id") int id);


    /**
     * 商品激活
     */
    @POST("/shopapi/shop/goods-order/activate")
    Observable<BaseResponse<ActivateGoodsResp>> activateGoods(@Body ActivateGoodsReq activateGoodsReq);

    /**
     * 取消订单
     */
    @GET("/shopapi/shop/goods-order/cancel-order")
    Observable<BaseResponse<Object>> cancelOrder(@Query("orderNumber") String orderNumber);

    /**
     * Takes only sysId and returns the payload as a plain String inside BaseResponse, so any
     * interpretation of that string is left to the caller.
     */
    @GET("/shopapi/wechat/customer/customer-url")
    Observable<BaseResponse<String>> getWxCustomerUrl(@Query("sysId") String sysId);


    /**
     * 查询已使用优惠券列表
     */
    @POST("/shopapi/shop/user-coupon/used-coupon")
    Observable<BaseResponse<PageListBean<Coupon>>> getUserUsedCouponList(@Body UserCouponReq queryReq);


    /**
     * 查询未使用优惠券列表
     */
    @POST("/shopapi/shop/user-coupon/unused-coupon")
    Observable<BaseResponse<PageListBean<Coupon>>> getUserCouponList(@Body UserCouponReq queryReq);

    /**
     * 查询已过期优惠券列表
     */
    @POST("/shopapi/shop/user-coupon/expired-coupon")
    Observable<BaseResponse<PageListBean<Coupon>>> getUserExpiredCouponList(@Body UserCouponReq queryReq);


}
