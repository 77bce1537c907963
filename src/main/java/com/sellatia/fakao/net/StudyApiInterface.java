/*
 * Declares the study calls served by the proxy from RestClient.getStudyApiInterface. POST methods
 * forward the caller's RequestBody as the body, and GET methods put their arguments in the query
 * string, with null object values left out. Every method returns an unexecuted Call read into
 * BaseResponse. Several methods reach other gateways through absolute paths, so one interface
 * spans studyNewApi, courseapi, fileapi, faqapi, jxuserapi and userapi.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Legacy Retrofit endpoints for older study endpoints (notes, subjective answers, plans, messages).
 * Relative paths resolve against the "studyNewApi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface StudyApiInterface {

    /**
     * Same relative path as UserApi.activation, but here it resolves under "studyNewApi/" instead
     * of "userapi/", so the two reach different URLs.
     */
    @POST("activation/activation")
    Call<BaseResponse> activation(@Body RequestBody body);

    @POST("note/addNote")
    Call<BaseResponse> addNote(@Body RequestBody body);

    @POST("question/addQuestion")
    Call<BaseResponse> addQuestion(@Body RequestBody body);

    /**
     * Same absolute path as ShopApi.getCardInfo, so both reach the same courseapi endpoint.
     */
    @POST("/courseapi/card/info")
    Call<BaseResponse> cardInfo(@Body RequestBody body);

    @POST("subjective/checkSubjectiveAnswerForSp")
    Call<BaseResponse> checkSubjectiveAnswerForSp(@Body RequestBody body);

    /**
     * Written as absolute "/studyNewApi/..." although this interface's gateway has the same name.
     * It equals the relative form only when the study base URL has no path; all the stationRecord
     * calls use this form.
     */
    @POST("/studyNewApi/stationRecord/deleteByRuserId")
    Call<BaseResponse> deleteAllMsg(@Body RequestBody body);

    @POST("record/deleteAllRecord")
    Call<BaseResponse> deleteAllRecord(@Body RequestBody body);

    @POST("/studyNewApi/stationRecord/deleteById")
    Call<BaseResponse> deleteMsgById(@Body RequestBody body);

    @POST("user/deleteOffWork")
    Call<BaseResponse> deleteOffWork(@Body RequestBody body);

    /**
     * Same path as UserApi.getAddressList; both post to the jxuserapi gateway from the host root.
     */
    @POST("/jxuserapi/userAddress/listForRuserId")
    Call<BaseResponse> getAddressList(@Body RequestBody body);

    @POST("/studyNewApi/stationRecord/letterRecordList")
    Call<BaseResponse> getAllMessage(@Body RequestBody body);

    /**
     * Reaches the faqapi gateway from this interface rather than through FaqApi.
     */
    @POST("/faqapi/helpFeedback/selectFeedBackByRuserIdAndMockType")
    Call<BaseResponse> getComplain(@Body RequestBody body);

    @POST("exam/getExamProvince")
    Call<BaseResponse> getExamProvince(@Body RequestBody body);

    @POST("plan/getHomePlan")
    Call<BaseResponse> getHomePlan(@Body RequestBody body);

    @POST("/studyNewApi/stationRecord/selectContentById")
    Call<BaseResponse> getMsgById(@Body RequestBody body);

    @POST("user/getOffWork")
    Call<BaseResponse> getOffWork(@Body RequestBody body);

    @POST("plan/getPlanByDay")
    Call<BaseResponse> getPlanByDay(@Body RequestBody body);

    @POST("plan/getPlanByTimeRange")
    Call<BaseResponse> getPlanByTimeRange(@Body RequestBody body);

    @POST("app/getRank")
    Call<BaseResponse> getRank(@Body RequestBody body);

    @POST("plan/getStudyPlan")
    Call<BaseResponse> getStudyPlan(@Body RequestBody body);

    @POST("/studyNewApi/subjectiveUserTopic/selectTopicBySubject")
    Call<BaseResponse> getSubjectListByCategoryId(@Body RequestBody body);

    @POST("subjective/getSubjectListById")
    Call<BaseResponse> getSubjectListById(@Body RequestBody body);

    @POST("subjective/getSubjectiveAnswer")
    Call<BaseResponse> getSubjectiveAnswer(@Body RequestBody body);

    @POST("subjective/getSubjectiveByRecordId")
    Call<BaseResponse> getSubjectiveByRecordId(@Body RequestBody body);

    @POST("subjective/getSubjectiveNoteList")
    Call<BaseResponse> getSubjectiveNoteList(@Body RequestBody body);

    @POST("subjective/getSubjectiveRecord")
    Call<BaseResponse> getSubjectiveRecord(@Body RequestBody body);

    @POST("user/insertOffWork")
    Call<BaseResponse> insertOffWork(@Body RequestBody body);

    @POST("app/learnReport")
    Call<BaseResponse> learnReport(@Body RequestBody body);

    @POST("group/listCourseGroupByTag")
    Call<BaseResponse> listCourseGroupByTag(@Body RequestBody body);

    @POST("note/listTreeCategoryAndNoteNum")
    Call<BaseResponse> listTreeCategoryAndNoteNum(@Body RequestBody body);

    /**
     * ruserId is an Integer here, unlike in the other PDF calls. Retrofit omits a null query
     * value, so passing null drops ruserId from the URL, while the int parameters are always sent.
     * fileName is percent-encoded.
     */
    @GET("/fileapi/pdf/memoryToPdf")
    Call<BaseResponse> memoryToPdf(@Query("fileName") String fileName, @Query("ruserId") Integer ruserId, @Query("categoryId") int categoryId, @Query("collection") int collection, @Query("resolve") int resolve);

    /**
     * Takes the same parameters as noteToPdf below but uses a different fileapi path; mode, like
     * every int here, is always sent.
     */
    @GET("/fileapi/pdf/noteSubjectiveToPdf")
    Call<BaseResponse> noteSubjectiveToPdf(@Query("fileName") String fileName, @Query("ruserId") int ruserId, @Query("categoryId") int categoryId, @Query("mode") int mode);

    @GET("/fileapi/pdf/noteToPdf")
    Call<BaseResponse> noteToPdf(@Query("fileName") String fileName, @Query("ruserId") int ruserId, @Query("categoryId") int categoryId, @Query("mode") int mode);

    @POST("plan/planInfo")
    Call<BaseResponse> planInfo(@Body RequestBody body);

    @POST("subjective/postSubjectiveAnswer")
    Call<BaseResponse> postSubjectiveAnswer(@Body RequestBody body);

    @POST("subjective/postSubjectiveAnswerForSp")
    Call<BaseResponse> postSubjectiveAnswerForSp(@Body RequestBody body);

    @POST("subjective/postSubjectiveAnswerList")
    Call<BaseResponse> postSubjectiveAnswerList(@Body RequestBody body);

    @POST("question/reQuestion")
    Call<BaseResponse> reQuestion(@Body RequestBody body);

    @POST("card/recommendCard")
    Call<BaseResponse> recommendCard(@Body RequestBody body);

    @POST("app/searchALL")
    Call<BaseResponse> searchALL(@Body RequestBody body);

    @POST("note/selectPersonNoteCard")
    Call<BaseResponse> selectPersonNoteCard(@Body RequestBody body);

    @POST("note/selectPersonNoteCourse")
    Call<BaseResponse> selectPersonNoteCourse(@Body RequestBody body);

    /**
     * Both values go in the query, e.g. ruserId 7 and mockType 2 give
     * app/selectUserBatch?ruserId=7&mockType=2.
     */
    @GET("app/selectUserBatch")
    Call<BaseResponse> selectUserBatch(@Query("ruserId") int ruserId, @Query("mockType") int mockType);

    /**
     * Posts to the userapi gateway; UserApi.setGlobalSetting reaches the same path.
     */
    @POST("/userapi/setting/setGlobalSetting")
    Call<BaseResponse> setGlobalSetting(@Body RequestBody body);

    @POST("subjective/setGoodOrBad")
    Call<BaseResponse> setGoodOrBad(@Body RequestBody body);

    @POST("subjective/subjectiveFeedback")
    Call<BaseResponse> subjectiveFeedback(@Body RequestBody body);

    /**
     * topicIds is a single query string, so the caller joins several ids itself. Retrofit
     * percent-encodes it, and a null value omits the parameter.
     */
    @GET("/fileapi/pdf/subjectiveToPdfApp")
    Call<BaseResponse> subjectiveToPdf(@Query("fileName") String fileName, @Query("topicIds") String topicIds, @Query("type") int type);

    @POST("exam/updateExamProvince")
    Call<BaseResponse> updateExamProvince(@Body RequestBody body);

    @POST("note/updateNote")
    Call<BaseResponse> updateNote(@Body RequestBody body);

    @POST("plan/updatePlanCard")
    Call<BaseResponse> updatePlanCard(@Body RequestBody body);

    /**
     * Uses the same absolute stationRecord path family as deleteMsgById, getMsgById and
     * getAllMessage.
     */
    @POST("/studyNewApi/stationRecord/updateIsRead")
    Call<BaseResponse> updateStationMsg(@Body RequestBody body);

    @POST("app/updateUserBasicDegree")
    Call<BaseResponse> updateUserBasicDegree(@Body RequestBody body);

    @POST("app/updateUserLearnTime")
    Call<BaseResponse> updateUserLearnTime(@Body RequestBody body);

    @POST("card/userCourseCard")
    Call<BaseResponse> userCourseCard(@Body RequestBody body);
}
