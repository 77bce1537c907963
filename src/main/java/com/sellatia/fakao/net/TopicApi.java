/*
 * Declares the topic, law and error-report calls served through RestClient.getTopicApi. POST
 * methods forward the caller's RequestBody unchanged, and GET methods carry their arguments as
 * query values. Each returns a Call that is read into BaseResponse.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Legacy Retrofit endpoints for topic trees, errors and law practice.
 * Relative paths resolve against the "topicapi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface TopicApi {

    @POST("subjective/errorReport")
    Call<BaseResponse> errorReport(@Body RequestBody body);

    @POST("subjective/getErrorReport")
    Call<BaseResponse> getErrorReport(@Body RequestBody body);

    @POST("law/getLawGameTopic")
    Call<BaseResponse> getLawGameTopic(@Body RequestBody body);

    @POST("law/getLawHistory")
    Call<BaseResponse> getLawHistory(@Body RequestBody body);

    @GET("law/getLawMenuList")
    Call<BaseResponse> getLawMenuList(@Query("subjectiveId") int subjectiveId);

    @POST("law/getLawRank")
    Call<BaseResponse> getLawRank(@Body RequestBody body);

    @POST("law/getLawTopic")
    Call<BaseResponse> getLawTopic(@Body RequestBody body);

    @POST("law/getLawTopicList")
    Call<BaseResponse> getLawTopicList(@Body RequestBody body);

    @POST("exam/getPracticeResult")
    Call<BaseResponse> getPracticeResult(@Body RequestBody body);

    @POST("question/getQuestionMark")
    Call<BaseResponse> getQuestionMark(@Body RequestBody body);

    @POST("subjective/getSubject")
    Call<BaseResponse> getSubject(@Body RequestBody body);

    @POST("law/lawErrorBook")
    Call<BaseResponse> lawErrorBook(@Body RequestBody body);

    @POST("law/lawSubmitPaper")
    Call<BaseResponse> lawSubmitPaper(@Body RequestBody body);

    /**
     * An absolute path naming this interface's own gateway, so it matches the relative form only
     * when the study base URL has no path segment; listTreeCategoryAndWrongTopicNum below stays
     * relative.
     */
    @POST("/topicapi/category/listTreeCategoryAndTopicNum")
    Call<BaseResponse> listTreeCategoryAndTopicNum(@Body RequestBody body);

    @POST("topic/listTreeCategoryAndWrongTopicNum")
    Call<BaseResponse> listTreeCategoryAndWrongTopicNum(@Body RequestBody body);

    /**
     * keyword is percent-encoded into the query, and a null keyword omits the parameter, while id,
     * being an int, is always sent.
     */
    @GET("law/searchLawMenu")
    Call<BaseResponse> searchLawMenu(@Query("id") int id, @Query("keyword") String keyword);
}
