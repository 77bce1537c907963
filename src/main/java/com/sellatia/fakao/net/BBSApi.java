/*
 * Declares the forum calls as Retrofit methods: each posts a caller-built RequestBody and yields
 * an unsent Call whose result is the shared BaseResponse envelope, so callers check its code and
 * parse its data themselves. Nothing reaches the network until the Call is executed or enqueued,
 * and each Call runs only once. The Java method name is only what callers see; the annotation
 * string is what is sent, as with cancelFollow posting to deleteBBSFollowMapping.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Legacy Retrofit endpoints for forum posts and replies.
 * Relative paths resolve against the "bbsapi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface BBSApi {

    @POST("post/addColecction")
    Call<BaseResponse> addColecction(@Body RequestBody body);

    @POST("app/addVote")
    Call<BaseResponse> addVote(@Body RequestBody body);

    @POST("post/addZan")
    Call<BaseResponse> addZan(@Body RequestBody body);

    /**
     * A leading slash makes Retrofit drop the base URL's path and resolve from the host root, so
     * the bbsapi prefix is spelled out in full; follow below works the same way, and both skip any
     * path the study base URL carries before the gateway.
     */
    @POST("/bbsapi/bbsFollowMapping/deleteBBSFollowMapping")
    Call<BaseResponse> cancelFollow(@Body RequestBody body);

    @POST("post/deleteArticle")
    Call<BaseResponse> deleteArticle(@Body RequestBody body);

    @POST("post/deleteCache")
    Call<BaseResponse> deleteCache(@Body RequestBody body);

    /**
     * deleteCollection and getCollection use the collection/ prefix while the other calls use
     * post/, app/, comment/ or plan/, all appended under the same gateway.
     */
    @POST("collection/deleteCollection")
    Call<BaseResponse> deleteCollection(@Body RequestBody body);

    @POST("post/deleteReply")
    Call<BaseResponse> deleteReply(@Body RequestBody body);

    @POST("post/deleteZan")
    Call<BaseResponse> deleteZan(@Body RequestBody body);

    @POST("/bbsapi/bbsFollowMapping/addBBSFollowMapping")
    Call<BaseResponse> follow(@Body RequestBody body);

    @POST("collection/getCollection")
    Call<BaseResponse> getCollection(@Body RequestBody body);

    @POST("post/getLabel")
    Call<BaseResponse> getLabel(@Body RequestBody body);

    @POST("post/getMyArticle")
    Call<BaseResponse> getMyArticle(@Body RequestBody body);

    @POST("comment/getMyComment")
    Call<BaseResponse> getMyComment(@Body RequestBody body);

    @POST("post/getMyWenda")
    Call<BaseResponse> getMyWenda(@Body RequestBody body);

    @POST("plan/getPlant")
    Call<BaseResponse> getPlant(@Body RequestBody body);

    @POST("post/getPost")
    Call<BaseResponse> getPost(@Body RequestBody body);

    @POST("post/getPostDetail")
    Call<BaseResponse> getPostDetail(@Body RequestBody body);

    @POST("post/getPostDetailForEdit")
    Call<BaseResponse> getPostDetailForEdit(@Body RequestBody body);

    @POST("post/getReply")
    Call<BaseResponse> getReply(@Body RequestBody body);

    @POST("post/getSecondReply")
    Call<BaseResponse> getSecondReply(@Body RequestBody body);

    @POST("post/getUserInfo")
    Call<BaseResponse> getUserInfo(@Body RequestBody body);

    @POST("post/getUserLabel")
    Call<BaseResponse> getUserLabel(@Body RequestBody body);

    @POST("post/getXinqing")
    Call<BaseResponse> getXinqing(@Body RequestBody body);

    @POST("post/postBBS")
    Call<BaseResponse> postBBS(@Body RequestBody body);

    @POST("post/rePostBBS")
    Call<BaseResponse> rePostBBS(@Body RequestBody body);

    @POST("post/saveCache")
    Call<BaseResponse> saveCache(@Body RequestBody body);

    @POST("post/searchArticle")
    Call<BaseResponse> searchArticle(@Body RequestBody body);

    @POST("post/sendReply")
    Call<BaseResponse> sendReply(@Body RequestBody body);

    @POST("post/sendTipOff")
    Call<BaseResponse> sendTipOff(@Body RequestBody body);

    @POST("post/setUserLabel")
    Call<BaseResponse> setUserLabel(@Body RequestBody body);

    @POST("post/transend")
    Call<BaseResponse> transend(@Body RequestBody body);
}
