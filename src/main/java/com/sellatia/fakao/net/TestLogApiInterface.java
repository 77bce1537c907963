/*
 * Declares a Retrofit GET to /m.png that reports one log entry purely through twelve query
 * parameters, with JSON Content-Type and Accept headers and the reply read as BaseResponse.
 */
package com.sellatia.fakao.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface TestLogApiInterface {
    @GET("/m.png")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseResponse> log(@Query("fuId") String fuId, @Query("tId") String tId, @Query("type") int type, @Query("msg") String msg, @Query("st") long st, @Query("mc") int mc, @Query("content") String content, @Query("env") String env, @Query("code") String code, @Query("seq") long seq, @Query("msgTime") long msgTime, @Query("random") long random);
}
