/*
 * Declares exam and memory calls as Retrofit POST methods, each returning an unsent single-use
 * Call of BaseResponse.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Legacy Retrofit endpoints for exam details and practice reports.
 * Relative paths resolve against the "studyNewApi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface MockApiInterface {

    @POST("subjective/getCardSubjectiveList")
    Call<BaseResponse> getCardSubjectiveList(@Body RequestBody body);

    @POST("exam/getExamDetail")
    Call<BaseResponse> getExamDetail(@Body RequestBody body);

    @POST("memory/memoryKnow")
    Call<BaseResponse> memoryKnow(@Body RequestBody body);

    /**
     * memoryPostAnswer and practiceReport repeat paths declared in NewStudyApi under the same
     * studyNewApi/ gateway, so both interfaces reach the same routes for them.
     */
    @POST("memory/memoryPostAnswer")
    Call<BaseResponse> memoryPostAnswer(@Body RequestBody body);

    @POST("exam/practiceHistory")
    Call<BaseResponse> practiceHistory(@Body RequestBody body);

    @POST("exam/practiceReport")
    Call<BaseResponse> practiceReport(@Body RequestBody body);
}
