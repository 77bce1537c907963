/*
 * Declares the three Retrofit endpoints that ClassesHttp calls. The batch list and the goods id
 * use GET query parameters, and booking uses a POST body; each returns an Observable of
 * BaseResponse.
 */
package com.sellatia.classes.http;

import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.classes.http.introduce.SubPlanRequest;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClassesHttpService {

    /**
     * mUrl supplies the base address from Config.getStudyUrl(), tagged with this module's name;
     * interface fields are implicitly public static final.
     */
    @BaseUrl(moduleName = "com.sellatia.classes")
    public static final String mUrl = Config.getStudyUrl();

    //获取开班信息
    @GET("/userapi/batchName/v4/listBatch")
    Observable<BaseResponse<List<IntroduceEntity>>> classList(@Query("ruserId") int ruserId, @Query("mockType") int mockType);


    //预约开班
    @POST("/userapi/v4/ruser/batch/order")
    Observable<BaseResponse<Object>> subPlan(@Body SubPlanRequest sub);

    //重班id获取商品id
    @GET("/shopapi/goodsItem/selectGoodsIdByBatchId")
    Observable<BaseResponse<Integer>> goodsIdByBatchId(@Query("batchId") int batchId);

}
