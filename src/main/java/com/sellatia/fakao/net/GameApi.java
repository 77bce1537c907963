/*
 * Declares contest and memory-paper calls as Retrofit POST methods, each returning an unsent
 * single-use Call of BaseResponse.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Legacy Retrofit endpoints for mock contests and memory papers.
 * Relative paths resolve against the "gameapi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface GameApi {

    @POST("memory/getMemoryPaper2")
    Call<BaseResponse> getMemoryPaper2(@Body RequestBody body);

    /**
     * The mockGame calls use absolute paths that restate gameapi/ from the host root, while the
     * memory/ and exam/ calls are appended to the base URL.
     */
    @POST("/gameapi/mockGame/mockGamePosterById")
    Call<BaseResponse> getMockGame(@Body RequestBody body);

    @POST("/gameapi/mockGame/mockPaperList")
    Call<BaseResponse> getMockList(@Body RequestBody body);

    @POST("exam/getMockPaper")
    Call<BaseResponse> getMockPaper(@Body RequestBody body);

    @POST("/gameapi/mockGame/addMockGameRuser")
    Call<BaseResponse> signMokao(@Body RequestBody body);
}
