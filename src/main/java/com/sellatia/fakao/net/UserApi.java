/*
 * Declares the account, login, address and settings calls served through RestClient.getUserApi.
 * POST methods send the caller's RequestBody unchanged, and GET methods carry their arguments as
 * query values. Each returns an unexecuted Call read into BaseResponse. Many paths are absolute
 * and reach the jxuserapi, studyNewApi or shopapi gateways from the host root instead of
 * "userapi/".
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Legacy Retrofit endpoints for account, settings and profile.
 * Relative paths resolve against the "userapi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface UserApi {

    /**
     * Relative path shared with StudyApiInterface.activation; under "userapi/" it reaches a
     * different URL.
     */
    @POST("activation/activation")
    Call<BaseResponse> activation(@Body RequestBody body);

    @POST("/jxuserapi/userAddress/insert")
    Call<BaseResponse> addAddress(@Body RequestBody body);

    @POST("user/addRealUser")
    Call<BaseResponse> addRealUser(@Body RequestBody body);

    /**
     * Builds advert/advert?ruserId=..&type=.. from two ints, so neither parameter can be left out.
     */
    @GET("advert/advert")
    Call<BaseResponse> advert(@Query("ruserId") int ruserId, @Query("type") int type);

    @POST("app/backupData")
    Call<BaseResponse> backupData(@Body RequestBody body);

    @POST("user/checkFirstPhoneCode")
    Call<BaseResponse> checkFirstPhoneCode(@Body RequestBody body);

    @POST("user/checkSecondCodeAndUpdatePhone")
    Call<BaseResponse> checkSecondCodeAndUpdatePhone(@Body RequestBody body);

    /**
     * Login and code calls made before a token exists go without the token and Cookie headers;
     * once logged in, the shared client adds them on every call.
     */
    @POST("user/codeLogin")
    Call<BaseResponse> codeLogin(@Body RequestBody body);

    @POST("/jxuserapi/userAddress/deleteById")
    Call<BaseResponse> deleteAddress(@Body RequestBody body);

    @POST("/jxuserapi/userAddress/update")
    Call<BaseResponse> editAddress(@Body RequestBody body);

    @GET("app/getALLBadge")
    Call<BaseResponse> getALLBadge(@Query("ruserId") int ruserId);

    @POST("activation/getActivationHelp")
    Call<BaseResponse> getActivationHelp(@Body RequestBody body);

    /**
     * Same path as StudyApiInterface.getAddressList; the insert, update and delete address calls
     * share this jxuserapi gateway.
     */
    @POST("/jxuserapi/userAddress/listForRuserId")
    Call<BaseResponse> getAddressList(@Body RequestBody body);

    @POST("plan/getDayStudyTime")
    Call<BaseResponse> getDayStudyTime(@Body RequestBody body);

    @POST("user/getFirstPhoneCode")
    Call<BaseResponse> getFirstPhoneCode(@Body RequestBody body);

    @POST("/userapi/setting/getGlobalSetting")
    Call<BaseResponse> getGlobalSetting(@Body RequestBody body);

    @POST("app/getHomeData")
    Call<BaseResponse> getHomeData(@Body RequestBody body);

    @POST("plan/getHomePlan")
    Call<BaseResponse> getHomePlan(@Body RequestBody body);

    @POST("app/getLatestVersion")
    Call<BaseResponse> getLatestVersion(@Body RequestBody body);

    @POST("logistics/getLogisticsList")
    Call<BaseResponse> getLogisticsList(@Body RequestBody body);

    @GET("app/getMilestone")
    Call<BaseResponse> getMilestone(@Query("ruserId") int ruserId);

    @GET("app/getOpenClass")
    Call<BaseResponse> getOpenClass(@Query("ruserId") int ruserId);

    @POST("user/getPhoneLoginCode")
    Call<BaseResponse> getPhoneLoginCode(@Body RequestBody body);

    /**
     * No parameters: the URL is the fixed jxuserapi path, and only RestClient's headers go with
     * it.
     */
    @GET("/jxuserapi/province/city/list")
    Call<BaseResponse> getProvince();

    @POST("user/getRegisterCode")
    Call<BaseResponse> getRegisterCode(@Body RequestBody body);

    @POST("user/getResetPwdCode")
    Call<BaseResponse> getResetPwdCode(@Body RequestBody body);

    @POST("user/getResetPwdCodeById")
    Call<BaseResponse> getResetPwdCodeById(@Body RequestBody body);

    @POST("user/getSecondPhoneCode")
    Call<BaseResponse> getSecondPhoneCode(@Body RequestBody body);

    @POST("plan/getStudyTimeWithBath")
    Call<BaseResponse> getStudyTimeWithBath(@Body RequestBody body);

    @POST("app/getUserGrade")
    Call<BaseResponse> getUserGrade(@Body RequestBody body);

    /**
     * An absolute path into the studyNewApi gateway, with a "v4" segment, reached from this
     * userapi interface.
     */
    @GET("/studyNewApi/learnDayTimeRuser/v4/selectUserHoner")
    Call<BaseResponse> getUserHoner(@Query("ruserId") int ruserId, @Query("mockType") int mockType);

    @POST("app/isAppraiseTeacher")
    Call<BaseResponse> isAppraiseTeacher(@Body RequestBody body);

    @POST("user/newBindingTelephone")
    Call<BaseResponse> newBindingTelephone(@Body RequestBody body);

    @POST("post/postProfile")
    Call<BaseResponse> postProfile(@Body RequestBody body);

    @POST("user/searchSchool")
    Call<BaseResponse> searchSchool(@Body RequestBody body);

    @POST("user/selectByKey")
    Call<BaseResponse> selectByKey(@Body RequestBody body);

    @POST("post/setGameRead")
    Call<BaseResponse> setGameRead(@Body RequestBody body);

    @POST("/userapi/setting/setGlobalSetting")
    Call<BaseResponse> setGlobalSetting(@Body RequestBody body);

    /**
     * id is a String, so a null id drops the query parameter and the request goes out without it.
     */
    @GET("app/setOpenClassRead")
    Call<BaseResponse> setOpenClassRead(@Query("id") String id);

    @POST("app/setRing")
    Call<BaseResponse> setRing(@Body RequestBody body);

    @POST("exam/updateExamProvince")
    Call<BaseResponse> updateExamProvince(@Body RequestBody body);

    @POST("user/updatePassword")
    Call<BaseResponse> updatePassword(@Body RequestBody body);

    @POST("user/updatePasswordById")
    Call<BaseResponse> updatePasswordById(@Body RequestBody body);

    @POST("plan/updateUserLearnTime")
    Call<BaseResponse> updateUserLearnTime(@Body RequestBody body);

    /**
     * No arguments; the request carries only the source header and, when logged in, the token
     * headers.
     */
    @GET("exam/userExamAndLearn")
    Call<BaseResponse> userExamAndLearn();

    /**
     * Same path as ShopApi.checkActivationCode under another method name.
     */
    @POST("/shopapi/goodsActivation/checkActivationCode")
    Call<BaseResponse> verifyActivation(@Body RequestBody body);

    @POST("user/verifyCode")
    Call<BaseResponse> verifyCode(@Body RequestBody body);
}
