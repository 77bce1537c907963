/*
 * Declares question, customer-service and help-center calls as Retrofit POST methods; each posts a
 * RequestBody the caller builds and returns an unsent single-use Call of BaseResponse. Every path
 * is relative, so all of them follow the faqapi/ gateway wherever the study base URL points.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Legacy Retrofit endpoints for questions, help center and customer service.
 * Relative paths resolve against the "faqapi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface FaqApi {

    @POST("customer/addCustomerFastAsk")
    Call<BaseResponse> addCustomerFastAsk(@Body RequestBody body);

    @POST("question/addQuestion")
    Call<BaseResponse> addQuestion(@Body RequestBody body);

    /**
     * The app/ calls here resolve to faqapi/app/, a different route from the app/ calls in BBSApi,
     * CourseApi or NewStudyApi even though they share the prefix.
     */
    @POST("app/checkNewAnswer")
    Call<BaseResponse> checkNewAnswer(@Body RequestBody body);

    /**
     * The im/ prefix here sits under faqapi/, while ImApiInterface's im/ calls go to userapi/, so
     * moving a method between the two interfaces changes its URL.
     */
    @POST("im/checkUserVip")
    Call<BaseResponse> checkUserVip(@Body RequestBody body);

    @POST("im/endChat")
    Call<BaseResponse> endChat(@Body RequestBody body);

    @POST("customer/getALLCustomer")
    Call<BaseResponse> getALLCustomer(@Body RequestBody body);

    @POST("app/getComplainDetail")
    Call<BaseResponse> getComplainDetail(@Body RequestBody body);

    @POST("customer/getCustomerFastLabel")
    Call<BaseResponse> getCustomerFastLabel(@Body RequestBody body);

    @POST("stationRecord/getCustomerMsg")
    Call<BaseResponse> getCustomerMsg(@Body RequestBody body);

    @POST("handout/getHandoutCorrected")
    Call<BaseResponse> getHandoutCorrected(@Body RequestBody body);

    @POST("handout/getHandoutCorrectedDetail")
    Call<BaseResponse> getHandoutCorrectedDetail(@Body RequestBody body);

    @POST("question/getHandoutQuestionByNamePage")
    Call<BaseResponse> getHandoutQuestionByNamePage(@Body RequestBody body);

    @POST("im/getHelpCenter")
    Call<BaseResponse> getHelpCenter(@Body RequestBody body);

    @POST("question/getMyQuestion")
    Call<BaseResponse> getMyQuestion(@Body RequestBody body);

    @POST("question/getQuestionDetail")
    Call<BaseResponse> getQuestionDetail(@Body RequestBody body);

    @POST("question/getQuestionList")
    Call<BaseResponse> getQuestionList(@Body RequestBody body);

    @POST("question/getQuestionTimesLeft")
    Call<BaseResponse> getQuestionTimesLeft(@Body RequestBody body);

    /**
     * The subjective/ calls in this interface reach faqapi/subjective/, not the
     * studyNewApi/subjective/ routes declared in NewStudyApi.
     */
    @POST("subjective/getSubjectiveQuestionDetail")
    Call<BaseResponse> getSubjectiveQuestionDetail(@Body RequestBody body);

    @POST("topic/getTopicQuestion")
    Call<BaseResponse> getTopicQuestion(@Body RequestBody body);

    @POST("app/judgeAnswer")
    Call<BaseResponse> judgeAnswer(@Body RequestBody body);

    @POST("app/judgeKefu")
    Call<BaseResponse> judgeKefu(@Body RequestBody body);

    /**
     * reQuestion and addQuestion are separate endpoints; each sends the caller's body unchanged.
     */
    @POST("question/reQuestion")
    Call<BaseResponse> reQuestion(@Body RequestBody body);

    @POST("subjective/setGoodOrBad")
    Call<BaseResponse> setGoodOrBad(@Body RequestBody body);

    @POST("app/setNullForNoAnswer")
    Call<BaseResponse> setNullForNoAnswer(@Body RequestBody body);

    @POST("app/suggestAdd")
    Call<BaseResponse> suggestAdd(@Body RequestBody body);
}
