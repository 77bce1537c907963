/*
 * Declares the shop calls that Retrofit turns into HTTP requests. @POST methods send the caller's
 * RequestBody as the body and @GET methods put their arguments in the query string. Each method
 * returns an unexecuted Call whose reply fastjson reads into BaseResponse. RestClient.getShopApi
 * supplies the proxy, so all calls share its client, token headers and main-thread callbacks.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Legacy Retrofit endpoints for shop, orders, coupons and camps.
 * Relative paths resolve against the "shopapi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface ShopApi {

    /**
     * A raw okhttp3.RequestBody bypasses the converter, so the caller picks the media type and
     * encodes the payload. Each Call runs only once; a retry needs clone().
     */
    @POST("appointment/addAppointment")
    Call<BaseResponse> addAppointment(@Body RequestBody body);

    @POST("comment/addComment")
    Call<BaseResponse> addComment(@Body RequestBody body);

    @POST("order/cancelOrder")
    Call<BaseResponse> cancelOrder(@Body RequestBody body);

    @POST("goods/cancelReturn")
    Call<BaseResponse> cancelReturn(@Body RequestBody body);

    /**
     * A leading "/" makes Retrofit resolve from the host root, dropping the base URL's path and
     * the "shopapi/" folder. It matches the relative form only when the study base URL has no path
     * of its own.
     */
    @POST("/shopapi/goodsActivation/checkActivationCode")
    Call<BaseResponse> checkActivationCode(@Body RequestBody body);

    @POST("order/checkAppointmenOrder")
    Call<BaseResponse> checkAppointmenOrder(@Body RequestBody body);

    @POST("appointment/checkAppointment")
    Call<BaseResponse> checkAppointment(@Body RequestBody body);

    /**
     * Both values go in the query: goodsId 12 and types "a" give
     * app/checkGoodsOnSale?goodsId=12&types=a. A null types is left out, while the int is always
     * sent.
     */
    @GET("app/checkGoodsOnSale")
    Call<BaseResponse> checkGoodsOnSale(@Query("goodsId") int goodsId, @Query("types") String types);

    @POST("order/checkOrder")
    Call<BaseResponse> checkOrder(@Body RequestBody body);

    @POST("record/createRecord")
    Call<BaseResponse> createRecord(@Body RequestBody body);

    /**
     * Sent as a GET, with both ids in the query; being primitives, neither can be omitted.
     */
    @GET("topic/delTopicPkg")
    Call<BaseResponse> delTopicPkg(@Query("ruserId") int ruserId, @Query("id") int id);

    @POST("subjective/fastSubGoods")
    Call<BaseResponse> fastSubGoods(@Body RequestBody body);

    @POST("/shopapi/goodsActivation/getActivationIntro")
    Call<BaseResponse> getActivationIntro(@Body RequestBody body);

    @POST("appointment/getAppointment")
    Call<BaseResponse> getAppointment(@Body RequestBody body);

    @POST("exam/getCampCardExam")
    Call<BaseResponse> getCampCardExam(@Body RequestBody body);

    @POST("camp/getCampCourse")
    Call<BaseResponse> getCampCourse(@Body RequestBody body);

    @POST("camp/getCampFinalResult")
    Call<BaseResponse> getCampFinalResult(@Body RequestBody body);

    @POST("camp/getCampHandout")
    Call<BaseResponse> getCampHandout(@Body RequestBody body);

    @POST("camp/getCampRank")
    Call<BaseResponse> getCampRank(@Body RequestBody body);

    @POST("coupon/getCanUseCoupon")
    Call<BaseResponse> getCanUseCoupon(@Body RequestBody body);

    /**
     * Reaches the courseapi gateway from this interface; StudyApiInterface.cardInfo posts to the
     * same path.
     */
    @POST("/courseapi/card/info")
    Call<BaseResponse> getCardInfo(@Body RequestBody body);

    @POST("comment/getComment")
    Call<BaseResponse> getComment(@Body RequestBody body);

    @POST("coupon/getCouponByGoodsId")
    Call<BaseResponse> getCouponByGoodsId(@Body RequestBody body);

    @POST("coupon/getCouponGoods")
    Call<BaseResponse> getCouponGoods(@Body RequestBody body);

    @POST("coupon/getCouponInGoodsDetail")
    Call<BaseResponse> getCouponInGoodsDetail(@Body RequestBody body);

    /**
     * All three ids are ints, so a caller with no plan package still has to pass a value, such as
     * 0, instead of leaving the parameter out.
     */
    @GET("course/getCoursePkgDetail")
    Call<BaseResponse> getCoursePkgDetail(@Query("coursePackageId") int coursePackageId, @Query("ruserId") int ruserId, @Query("planCoursePkgId") int planCoursePkgId);

    @POST("goods/getFaq")
    Call<BaseResponse> getFaq(@Body RequestBody body);

    /**
     * No user id is passed; only the login headers that RestClient's interceptor adds go with the
     * request.
     */
    @GET("coupon/getFreeCoupon")
    Call<BaseResponse> getFreeCoupon(@Query("goodsId") int goodsId);

    @POST("coupon/getHistoryCoupon")
    Call<BaseResponse> getHistoryCoupon(@Body RequestBody body);

    @POST("goods/getItemDetail")
    Call<BaseResponse> getItemDetail(@Body RequestBody body);

    @POST("goods/getItemList")
    Call<BaseResponse> getItemList(@Body RequestBody body);

    @POST("topic/getListTopicPackageByStopicId")
    Call<BaseResponse> getListTopicPackageByStopicId(@Body RequestBody body);

    @POST("logistics/getLogistics")
    Call<BaseResponse> getLogistics(@Body RequestBody body);

    @POST("order/getLogisticsByOrderNum")
    Call<BaseResponse> getLogisticsByOrderNum(@Body RequestBody body);

    @POST("logistics/getLogisticsByPhone")
    Call<BaseResponse> getLogisticsByPhone(@Body RequestBody body);

    @POST("camp/getMission")
    Call<BaseResponse> getMission(@Body RequestBody body);

    @POST("coupon/getMyCoupon")
    Call<BaseResponse> getMyCoupon(@Body RequestBody body);

    @POST("order/getMyOrder")
    Call<BaseResponse> getMyOrder(@Body RequestBody body);

    @POST("app/getMyPurchased")
    Call<BaseResponse> getMyPurchased(@Body RequestBody body);

    @POST("order/getMyReturnOrder")
    Call<BaseResponse> getMyReturnOrder(@Body RequestBody body);

    @POST("record/getRecord")
    Call<BaseResponse> getRecord(@Body RequestBody body);

    @POST("goods/getShopTag")
    Call<BaseResponse> getShopTag(@Body RequestBody body);

    @POST("subjective/getSubjectListByPackageId")
    Call<BaseResponse> getSubjectListByPackageId(@Body RequestBody body);

    @GET("coupon/getSuccessFreeCoupon")
    Call<BaseResponse> getSuccessFreeCoupon(@Query("ruserId") int ruserId, @Query("goodsId") int goodsId);

    @POST("topic/getTopicCategory")
    Call<BaseResponse> getTopicCategory(@Body RequestBody body);

    /**
     * A boolean query value is written as "true" or "false", e.g.
     * topic/getTopicPackageNew?ruserId=5&hasValid=true.
     */
    @GET("topic/getTopicPackageNew")
    Call<BaseResponse> getTopicPackageNew(@Query("ruserId") int ruserId, @Query("hasValid") boolean hasValid);

    @POST("order/getUnpayOrder")
    Call<BaseResponse> getUnpayOrder(@Body RequestBody body);

    @POST("camp/getYesterdayBest")
    Call<BaseResponse> getYesterdayBest(@Body RequestBody body);

    /**
     * Goes to the fileapi gateway even though it is declared in ShopApi, and the method name
     * differs from the path, so search by path when tracing it.
     */
    @POST("/fileapi/pdf/lectureAddWaterMark")
    Call<BaseResponse> handoutToPdf(@Body RequestBody body);

    @POST("order/makeAppointmentOrder")
    Call<BaseResponse> makeAppointmentOrder(@Body RequestBody body);

    @POST("order/makeOrder")
    Call<BaseResponse> makeOrder(@Body RequestBody body);

    @POST("camp/setCampFanxian")
    Call<BaseResponse> setCampFanxian(@Body RequestBody body);

    @POST("subjective/submitPaper")
    Call<BaseResponse> submitPaper(@Body RequestBody body);

    @POST("card/updateCard")
    Call<BaseResponse> updateCard(@Body RequestBody body);
}
