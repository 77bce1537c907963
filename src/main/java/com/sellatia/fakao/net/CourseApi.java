/*
 * Declares the course, card, plan and record calls as Retrofit POST methods that each send a
 * caller-built RequestBody and return an unsent Call of BaseResponse. Callers execute or enqueue
 * the Call, check the code and parse data; each Call runs only once, so a retry needs a clone.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Legacy Retrofit endpoints for courses, cards and study plans.
 * Relative paths resolve against the "courseapi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface CourseApi {

    /**
     * cardInfo is the only absolute path here: Retrofit resolves it from the host root, so it
     * skips any path the base URL carries, whereas card/getCourseCard, card/recommendCard and
     * card/updateCard are appended after courseapi/.
     */
    @POST("/courseapi/card/info")
    Call<BaseResponse> cardInfo(@Body RequestBody body);

    @POST("plan/checkCanModifyPlan")
    Call<BaseResponse> checkCanModifyPlan(@Body RequestBody body);

    @POST("plan/checkFreePlan")
    Call<BaseResponse> checkFreePlan(@Body RequestBody body);

    @POST("app/checkNeedReviewTimetable")
    Call<BaseResponse> checkNeedReviewTimetable(@Body RequestBody body);

    @POST("plan/checkReviewPlan")
    Call<BaseResponse> checkReviewPlan(@Body RequestBody body);

    @POST("plan/commitPlan")
    Call<BaseResponse> commitPlan(@Body RequestBody body);

    @POST("plan/createFreePlan")
    Call<BaseResponse> createFreePlan(@Body RequestBody body);

    /**
     * deleteCardRecord, getAllCardRecord and saveCardRecord share record/ under courseapi/; the
     * same record/ prefix in ImApiInterface resolves under userapi/ and reaches different routes.
     */
    @POST("record/deleteCardRecord")
    Call<BaseResponse> deleteCardRecord(@Body RequestBody body);

    @POST("record/getAllCardRecord")
    Call<BaseResponse> getAllCardRecord(@Body RequestBody body);

    @POST("course/getCanSkipCourse")
    Call<BaseResponse> getCanSkipCourse(@Body RequestBody body);

    @POST("course/getCourseById")
    Call<BaseResponse> getCourseById(@Body RequestBody body);

    @POST("card/getCourseCard")
    Call<BaseResponse> getCourseCard(@Body RequestBody body);

    @POST("plan/getDayPlan")
    Call<BaseResponse> getDayPlan(@Body RequestBody body);

    @POST("course/getFreeDiyCourse")
    Call<BaseResponse> getFreeDiyCourse(@Body RequestBody body);

    @POST("pdf/getHandOutPdfList")
    Call<BaseResponse> getHandOutPdfList(@Body RequestBody body);

    @POST("course/getHomeCourse")
    Call<BaseResponse> getHomeCourse(@Body RequestBody body);

    /**
     * This subjective/ path resolves under courseapi/, unlike the subjective/ calls in FaqApi and
     * NewStudyApi, which sit under their own gateways.
     */
    @POST("subjective/getSubjectiveExam")
    Call<BaseResponse> getSubjectiveExam(@Body RequestBody body);

    @POST("app/getTemplate")
    Call<BaseResponse> getTemplate(@Body RequestBody body);

    @POST("plan/getVipCourseDailyPlan")
    Call<BaseResponse> getVipCourseDailyPlan(@Body RequestBody body);

    @POST("plan/getVipDailyPlan")
    Call<BaseResponse> getVipDailyPlan(@Body RequestBody body);

    @POST("plan/getVipMainPlan")
    Call<BaseResponse> getVipMainPlan(@Body RequestBody body);

    @POST("comment/postCourseComment")
    Call<BaseResponse> postCourseComment(@Body RequestBody body);

    @POST("card/recommendCard")
    Call<BaseResponse> recommendCard(@Body RequestBody body);

    @POST("record/saveCardRecord")
    Call<BaseResponse> saveCardRecord(@Body RequestBody body);

    @POST("course/selectCourse")
    Call<BaseResponse> selectCourse(@Body RequestBody body);

    /**
     * skipCourse, getCanSkipCourse and getSkipCourseHistory are independent requests; this
     * interface imposes no order between them.
     */
    @POST("course/skipCourse")
    Call<BaseResponse> skipCourse(@Body RequestBody body);

    @POST("course/getSkipCourseHistory")
    Call<BaseResponse> getSkipCourseHistory(@Body RequestBody body);

    @POST("card/updateCard")
    Call<BaseResponse> updateCard(@Body RequestBody body);

    @POST("plan/viewFreePlan")
    Call<BaseResponse> viewFreePlan(@Body RequestBody body);
}
