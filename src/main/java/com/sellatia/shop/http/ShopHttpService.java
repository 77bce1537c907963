/*
 * Declares the Retrofit endpoints this module calls, spread across the shop, course and user
 * services, each returning an RxJava Observable of a BaseResponse. Body-annotated parameters are
 * serialized as the request body, and Query parameters are appended to the URL. ShopHttp wraps
 * each method with threading and optional lifecycle binding.
 */
package com.sellatia.shop.http;

import com.sellatia.bean.Coupon;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.http.CourseComment;
import com.sellatia.routercore.Config;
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

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShopHttpService {

    /**
     * A field in an interface is implicitly public static final, so Config.getStudyUrl() is read
     * once when the interface is initialized. The BaseUrl annotation associates that value with
     * the "com.sellatia.shop" module name.
     */
    @BaseUrl(moduleName = "com.sellatia.shop")
    String mUrl = Config.getStudyUrl();

    @POST("/shopapi/goodsItem/listGoodsItemSingleForFront")
    Observable<BaseResponse<Goods>> getGoodsDetail(@Body GoodsReq goodsReq);

    /**
     * This POST has no body. The three values go in the query string, with the package type named
     * "type".
     */
    @POST("/shopapi/goodsOrderDetail/getVIpGroupBuyId")
    Observable<BaseResponse<Integer>> getVipGroupBuyId(@Query("ruserId") int ruserId,
                                                       @Query("goodsId") int goodsId,
                                                       @Query("type") int packageType);

    /**
     * The parameter is named packId in the URL even though ShopHttp passes a course package id.
     */
    @GET("/courseapi/ruserCourseAppraise/v4/getRuserCourseAppraiseByPackId")
    Observable<BaseResponse<List<CourseComment>>> getCourseCommentList(@Query("packId") int packId);

    /**
     * The study plan id is sent as "studyPlanId" together with the package and user ids.
     */
    @GET("/courseapi/coursePackage/v4/getGoodsCoursePackageDtoByPackId")
    Observable<BaseResponse<CoursePackageDetailResp>> getCoursePackageDetail(@Query("coursePackageId") int coursePackageId,
                                                                             @Query("ruserId") int ruserId,
                                                                             @Query("studyPlanId") int userGoodsStudyPlanId);

    @POST("/shopapi/goodsAppraise/listGoodsAppraiseForFront")
    Observable<BaseResponse<GoodsCommentResp>> getGoodsCommentList(@Body GoodsCommentReq goodsCommentReq);

    @GET("/shopapi/goodsActivation/listGoodsCodeCollByGoodsId")
    Observable<BaseResponse<List<Coupon>>> getFreeCouponList(@Query("goodsId") int goodsId);

    @POST("/shopapi/goodsOrderDetail/checkGoodsNotify")
    Observable<BaseResponse<AppointmentPriceBean>> checkGoodsNotify(@Body GoodsReq goodsReq);

    /**
     * A GET on the user service whose result is a list of strings.
     */
    @GET("/userapi/fk/user/join/chat")
    Observable<BaseResponse<List<String>>> groupInfo(@Query("ruserId") int ruserId,
                                                     @Query("projectType") int projectType);

    @POST("/shopapi/goodsItem/listGoodsItemForFrontByName")
    Observable<BaseResponse<SearchGoodsResp>> searchGoodsByName(@Body SearchGoodsReq searchGoodsReq);

    @POST("/shopapi/goodsActivation/getActivationIntro")
    Observable<BaseResponse<String>> getActivationIntro(@Body ActiveIntroReq activiteIntroReq);

    /**
     * Inner-class codes go to the user service's checkActivateUser, while ordinary codes use the
     * shop service's checkActivationCode below.
     */
    @POST("/userapi/activateUser/checkActivateUser")
    Observable<BaseResponse<List<Integer>>> verifyInnerActivation(@Body ActiveInnerClassCodeReq activiteCodeReq);

    @POST("/shopapi/goodsActivation/checkActivationCode")
    Observable<BaseResponse<ActiveCodeResp>> verifyActivation(@Body ActiveCodeReq activiteCodeReq);

    /**
     * Posts a GoodsReq body to the user service, although the bean is shared with the shop
     * endpoints.
     */
    @POST("/userapi/ruser/mock/info/selectCaseInfo")
    Observable<BaseResponse<FastCaseVip>> selectCaseInfo(@Body GoodsReq goodsReq);
}
