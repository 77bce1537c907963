/*
 * Declares logistics, memory, subjective-unlock and upload calls for Retrofit; most post a
 * caller-built body, two are GET requests carrying query parameters, and one is a multipart
 * upload, all returning BaseResponse.
 */
package com.sellatia.fakao.net;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Legacy Retrofit endpoints for logistics, memory papers and uploads.
 * Relative paths resolve against the "managerapi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface ManagerApi {

    /**
     * ruserId is a boxed Integer, so passing null drops it from the query while paperId, an int,
     * is always sent; the absolute path resolves from the host root under fileapi/.
     */
    @GET("/fileapi/pdf/exportMemoryPaper")
    Call<BaseResponse> exportMemoryPaper(@Query("fileName") String fileName, @Query("paperId") int paperId, @Query("ruserId") Integer ruserId);

    @POST("logistics/getLogistics")
    Call<BaseResponse> getLogistics(@Body RequestBody body);

    /**
     * Retrofit URL-encodes the phone value into the query string.
     */
    @GET("logistics/getLogisticsByPhone")
    Call<BaseResponse> getLogisticsByPhone(@Query("phone") String phone);

    @POST("logistics/getLogisticsList")
    Call<BaseResponse> getLogisticsList(@Body RequestBody body);

    @POST("memory/getMemoryDegree")
    Call<BaseResponse> getMemoryDegree(@Body RequestBody body);

    @POST("memory/getMemoryList")
    Call<BaseResponse> getMemoryList(@Body RequestBody body);

    @POST("memory/getMemoryPaper")
    Call<BaseResponse> getMemoryPaper(@Body RequestBody body);

    @POST("memory/getMemoryPaperDetail")
    Call<BaseResponse> getMemoryPaperDetail(@Body RequestBody body);

    @POST("memory/getMemoryTest")
    Call<BaseResponse> getMemoryTest(@Body RequestBody body);

    @POST("/topicapi/category/listTreeCategoryAndTopicNum")
    Call<BaseResponse> listTreeCategoryAndTopicNum(@Body RequestBody body);

    @POST("app/selectByKey")
    Call<BaseResponse> selectByKey(@Body RequestBody body);

    @POST("subjective/unlockSubjective")
    Call<BaseResponse> unlockSubjective(@Body RequestBody body);

    @Multipart
    @POST("/fileapi/file/upload")
    Call<BaseResponse> upload(@Part MultipartBody.Part file);
}
