/*
 * Declares the study calls for Retrofit: POST methods send a caller-built RequestBody, some adding
 * @Query values to the URL, and GET methods carry all their input as query parameters, since
 * Retrofit rejects a body on GET. Every method returns an unsent Call of BaseResponse that runs
 * once when executed or enqueued; callers then check code and parse data. Relative paths follow
 * the study base URL, while the absolute /studyNewApi/ paths resolve from the host root and ignore
 * any path that base URL carries.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Legacy Retrofit endpoints for study, practice, memory and recite endpoints.
 * Relative paths resolve against the "studyNewApi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface NewStudyApi {

    /**
     * addCollection and deleteCollection resolve under studyNewApi/collection/, apart from the
     * same path strings in ImApiInterface and BBSApi.
     */
    @POST("collection/addCollection")
    Call<BaseResponse> addCollection(@Body RequestBody body);

    @POST("note/addNote")
    Call<BaseResponse> addNote(@Body RequestBody body);

    /**
     * reciteId is a String, so a null value is left out of the URL, while int parameters are
     * always written; reciteId "7" gives recite/backReciteCategory?reciteId=7.
     */
    @GET("recite/backReciteCategory")
    Call<BaseResponse> backReciteCategory(@Query("reciteId") String reciteId);

    /**
     * The recite GETs that also take ruserId append it after reciteId in declaration order, e.g.
     * reciteId=7&ruserId=3.
     */
    @GET("recite/backReciteContinueStudy")
    Call<BaseResponse> backReciteContinueStudy(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId);

    @GET("recite/backReciteLearnTimes")
    Call<BaseResponse> backReciteLearnTimes(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId);

    @POST("recite/backReciteList")
    Call<BaseResponse> backReciteList(@Body RequestBody body);

    @POST("recite/backReciteStudy")
    Call<BaseResponse> backReciteStudy(@Body RequestBody body);

    @POST("subjective/checkSubjectiveAnswerForSp")
    Call<BaseResponse> checkSubjectiveAnswerForSp(@Body RequestBody body);

    @POST("collection/collCategoryTopic")
    Call<BaseResponse> collCategoryTopic(@Body RequestBody body);

    @POST("recite/collectReciteList")
    Call<BaseResponse> collectReciteList(@Body RequestBody body);

    @POST("category/configCategory")
    Call<BaseResponse> configCategory(@Body RequestBody body);

    /**
     * The stationRecord calls are split: deleteAllMsg, deleteMsgById, getAllMessage, getMsgById,
     * readAllMsg and updateStationMsg use absolute paths, while getMessageNum uses a relative one;
     * they reach the same gateway only when the study base URL has no path before studyNewApi/.
     */
    @POST("/studyNewApi/stationRecord/deleteByRuserId")
    Call<BaseResponse> deleteAllMsg(@Body RequestBody body);

    @POST("record/deleteAllRecord")
    Call<BaseResponse> deleteAllRecord(@Body RequestBody body);

    @POST("collection/deleteCollection")
    Call<BaseResponse> deleteCollection(@Body RequestBody body);

    @POST("/studyNewApi/stationRecord/deleteById")
    Call<BaseResponse> deleteMsgById(@Body RequestBody body);

    @POST("app/deleteWrong")
    Call<BaseResponse> deleteWrong(@Body RequestBody body);

    @POST("exam/examEndCommit")
    Call<BaseResponse> examEndCommit(@Body RequestBody body);

    /**
     * extensionConfig and extensionRecord take the same reciteId and ruserId pair but live under
     * recite/ and record/ respectively.
     */
    @GET("recite/extensionConfig")
    Call<BaseResponse> extensionConfig(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId);

    @GET("record/extensionRecord")
    Call<BaseResponse> extensionRecord(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId);

    @POST("app/forceInTurn")
    Call<BaseResponse> forceInTurn(@Body RequestBody body);

    @POST("diary/getAllGlory")
    Call<BaseResponse> getAllGlory(@Body RequestBody body);

    @POST("/studyNewApi/stationRecord/letterRecordList")
    Call<BaseResponse> getAllMessage(@Body RequestBody body);

    @POST("goods/getCaseVip")
    Call<BaseResponse> getCaseVip(@Body RequestBody body);

    @POST("diary/getChooseDayData")
    Call<BaseResponse> getChooseDayData(@Body RequestBody body);

    @POST("diary/getChooseMonthData")
    Call<BaseResponse> getChooseMonthData(@Body RequestBody body);

    /**
     * getConfigInfo sends id as an int query value, e.g. recite/getConfigInfo?id=5; it is the only
     * recite call keyed by id alone.
     */
    @GET("recite/getConfigInfo")
    Call<BaseResponse> getConfigInfo(@Query("id") int id);

    @POST("diary/getDiaryMainData")
    Call<BaseResponse> getDiaryMainData(@Body RequestBody body);

    @POST("subjective/getFastSubList")
    Call<BaseResponse> getFastSubList(@Body RequestBody body);

    /**
     * This memory/getMemoryTest reaches studyNewApi/, a separate route from the identically named
     * one in ManagerApi under managerapi/.
     */
    @POST("memory/getMemoryTest")
    Call<BaseResponse> getMemoryTest(@Body RequestBody body);

    /**
     * The numbered getMemoryTest variants send a body and query values together; getMemoryTest2
     * with categoryId 12 and pageSize 20 posts to memory/getMemoryTest2?categoryId=12&pageSize=20,
     * the int values always written.
     */
    @POST("memory/getMemoryTest2")
    Call<BaseResponse> getMemoryTest2(@Body RequestBody body, @Query("categoryId") int categoryId, @Query("pageSize") int pageSize);

    @POST("memory/getMemoryTest3")
    Call<BaseResponse> getMemoryTest3(@Body RequestBody body, @Query("categoryId") int categoryId, @Query("pageSize") int pageSize);

    @POST("memory/getMemoryTest4")
    Call<BaseResponse> getMemoryTest4(@Body RequestBody body, @Query("categoryId") int categoryId, @Query("lastHasTopicId") int lastHasTopicId);

    /**
     * getMemoryTest5 takes only paperId in the query, so any other input must travel in the body.
     */
    @POST("memory/getMemoryTest5")
    Call<BaseResponse> getMemoryTest5(@Body RequestBody body, @Query("paperId") int paperId);

    @POST("stationRecord/getMessageNum")
    Call<BaseResponse> getMessageNum(@Body RequestBody body);

    /**
     * getMockPaperHistory and getMyMokao use absolute exam/ paths, while the other exam/ calls
     * here are relative to the base URL.
     */
    @POST("/studyNewApi/exam/listExamRecordsForGame")
    Call<BaseResponse> getMockPaperHistory(@Body RequestBody body);

    @POST("exam/getMockRecordAnswer")
    Call<BaseResponse> getMockRecordAnswer(@Body RequestBody body);

    @POST("diary/getMoreHonor")
    Call<BaseResponse> getMoreHonor(@Body RequestBody body);

    @POST("/studyNewApi/stationRecord/selectContentById")
    Call<BaseResponse> getMsgById(@Body RequestBody body);

    @POST("/studyNewApi/exam/selectRuserGameList")
    Call<BaseResponse> getMyMokao(@Body RequestBody body);

    @POST("exam/getPracticeTopic")
    Call<BaseResponse> getPracticeTopic(@Body RequestBody body);

    @POST("exam/getPracticeTopicById")
    Call<BaseResponse> getPracticeTopicById(@Body RequestBody body);

    @POST("address/getPrizeWithAddress")
    Call<BaseResponse> getPrizeWithAddress(@Body RequestBody body);

    @POST("diary/getRecentData")
    Call<BaseResponse> getRecentData(@Body RequestBody body);

    /**
     * dayCount and ruserId are both ints and always sent, dayCount first, e.g.
     * ?dayCount=7&ruserId=3.
     */
    @GET("recite/getRecentReciteData")
    Call<BaseResponse> getRecentReciteData(@Query("dayCount") int dayCount, @Query("ruserId") int ruserId);

    @POST("recite/getReciteCourseInfo")
    Call<BaseResponse> getReciteCourseInfo(@Body RequestBody body);

    @POST("recite/getRecitePlan")
    Call<BaseResponse> getRecitePlan(@Body RequestBody body);

    @POST("recite/getReciteReviewDate")
    Call<BaseResponse> getReciteReviewDate(@Body RequestBody body);

    @POST("recite/getReciteReviewList")
    Call<BaseResponse> getReciteReviewList(@Body RequestBody body);

    @POST("recite/getSingleStudy")
    Call<BaseResponse> getSingleStudy(@Body RequestBody body);

    @POST("topic/getSingleTopicHistory")
    Call<BaseResponse> getSingleTopicHistory(@Body RequestBody body);

    @POST("subjective/getSubCollCategoryTopic")
    Call<BaseResponse> getSubCollCategoryTopic(@Body RequestBody body);

    @POST("subjective/getSubExamStatus")
    Call<BaseResponse> getSubExamStatus(@Body RequestBody body);

    @POST("subjective/getSubNoteCategoryTopic")
    Call<BaseResponse> getSubNoteCategoryTopic(@Body RequestBody body);

    /**
     * getSubjectListByCategoryId posts to an absolute subjectiveUserTopic path, not to the
     * relative subjective/ prefix its neighbours use.
     */
    @POST("/studyNewApi/subjectiveUserTopic/selectTopicBySubject")
    Call<BaseResponse> getSubjectListByCategoryId(@Body RequestBody body);

    @POST("subjective/getSubjectListById")
    Call<BaseResponse> getSubjectListById(@Body RequestBody body);

    @POST("subjective/getSubjectiveByCategory")
    Call<BaseResponse> getSubjectiveByCategory(@Body RequestBody body);

    @POST("subjective/getSubjectiveById")
    Call<BaseResponse> getSubjectiveById(@Body RequestBody body);

    @POST("subjective/getSubjectiveByRecordId")
    Call<BaseResponse> getSubjectiveByRecordId(@Body RequestBody body);

    @POST("subjective/getSubjectiveCategoryNum")
    Call<BaseResponse> getSubjectiveCategoryNum(@Body RequestBody body);

    @POST("diary/getTargetForSet")
    Call<BaseResponse> getTargetForSet(@Body RequestBody body);

    @POST("topic/getTopicInfo")
    Call<BaseResponse> getTopicInfo(@Body RequestBody body);

    @POST("topic/getWrongTopicList")
    Call<BaseResponse> getWrongTopicList(@Body RequestBody body);

    @POST("exam/listResultForExamId")
    Call<BaseResponse> listResultForExamId(@Body RequestBody body);

    @POST("collection/listTreeCategoryAndCollNum")
    Call<BaseResponse> listTreeCategoryAndCollNum(@Body RequestBody body);

    @POST("note/listTreeCategoryAndNoteNum")
    Call<BaseResponse> listTreeCategoryAndNoteNum(@Body RequestBody body);

    /**
     * memoryCardRecord, memoryPaperRecord and memoryRecord take type as an int that is always
     * sent, whereas memoryCategoryProgress takes it as a String that Retrofit drops when null.
     */
    @POST("memory/memoryCardRecord")
    Call<BaseResponse> memoryCardRecord(@Body RequestBody body, @Query("type") int type);

    @POST("memory/memoryCategoryProgress")
    Call<BaseResponse> memoryCategoryProgress(@Body RequestBody body, @Query("type") String type);

    @POST("memory/memoryCheckIn")
    Call<BaseResponse> memoryCheckIn(@Body RequestBody body);

    @POST("memory/memoryCollection2")
    Call<BaseResponse> memoryCollection2(@Body RequestBody body);

    @POST("memory/memoryData")
    Call<BaseResponse> memoryData(@Body RequestBody body);

    @POST("memory/memoryPaperRecord")
    Call<BaseResponse> memoryPaperRecord(@Body RequestBody body, @Query("type") int type);

    /**
     * categoryId is a String here but an int in memoryResetPlan and memorySetPlan, so only this
     * call can leave it out by passing null.
     */
    @POST("memory/memoryPlanData")
    Call<BaseResponse> memoryPlanData(@Body RequestBody body, @Query("categoryId") String categoryId);

    /**
     * memoryPostAnswer and practiceReport share paths and gateway with MockApiInterface, so both
     * interfaces reach the same routes.
     */
    @POST("memory/memoryPostAnswer")
    Call<BaseResponse> memoryPostAnswer(@Body RequestBody body);

    @POST("memory/memoryRecord")
    Call<BaseResponse> memoryRecord(@Body RequestBody body, @Query("type") int type);

    @POST("memory/memoryResetPlan")
    Call<BaseResponse> memoryResetPlan(@Body RequestBody body, @Query("categoryId") int categoryId);

    /**
     * All five query values are ints and are appended in declaration order, categoryId, parentId,
     * topicId, then type, e.g. ?categoryId=1&parentId=2&topicId=3&type=0.
     */
    @POST("memory/memoryRomoveCollection2")
    Call<BaseResponse> memoryRomoveCollection2(@Body RequestBody body, @Query("categoryId") int categoryId, @Query("parentId") int parentId, @Query("topicId") int topicId, @Query("type") int type);

    /**
     * categoryId and perNum follow the body as query values; categoryId 4 and perNum 30 give
     * memory/memorySetPlan?categoryId=4&perNum=30.
     */
    @POST("memory/memorySetPlan")
    Call<BaseResponse> memorySetPlan(@Body RequestBody body, @Query("categoryId") int categoryId, @Query("perNum") int perNum);

    @POST("note/noteCategoryTopic")
    Call<BaseResponse> noteCategoryTopic(@Body RequestBody body);

    @POST("card/posCardAnswer")
    Call<BaseResponse> posCardAnswer(@Body RequestBody body);

    @POST("exam/postMockAnswer")
    Call<BaseResponse> postMockAnswer(@Body RequestBody body);

    @POST("course/postSmallCourseHybrid")
    Call<BaseResponse> postSmallCourseHybrid(@Body RequestBody body);

    @POST("memory/postSmallCourseMemoryHybrid")
    Call<BaseResponse> postSmallCourseMemoryHybrid(@Body RequestBody body);

    /**
     * postSubjectiveAnswer and postSubjectiveAnswerForSp are separate routes, as are
     * checkSubjectiveAnswerForSp and its peers, so picking the method picks the URL.
     */
    @POST("subjective/postSubjectiveAnswer")
    Call<BaseResponse> postSubjectiveAnswer(@Body RequestBody body);

    @POST("subjective/postSubjectiveAnswerForSp")
    Call<BaseResponse> postSubjectiveAnswerForSp(@Body RequestBody body);

    @POST("exam/practiceCategoryReport")
    Call<BaseResponse> practiceCategoryReport(@Body RequestBody body);

    @POST("exam/practiceHistoryList")
    Call<BaseResponse> practiceHistoryList(@Body RequestBody body);

    @POST("exam/practiceReport")
    Call<BaseResponse> practiceReport(@Body RequestBody body);

    @POST("/studyNewApi/stationRecord/updateIsReadForType")
    Call<BaseResponse> readAllMsg(@Body RequestBody body);

    /**
     * turn is an int and always present, appended third after reciteId and ruserId.
     */
    @GET("recite/readReport")
    Call<BaseResponse> readReport(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId, @Query("turn") int turn);

    @GET("recite/reciteCollectCategory")
    Call<BaseResponse> reciteCollectCategory(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId);

    @GET("recite/reciteCollectTopic")
    Call<BaseResponse> reciteCollectTopic(@Query("reciteId") String reciteId, @Query("topicId") int topicId, @Query("ruserId") int ruserId);

    @POST("recite/reciteCollection")
    Call<BaseResponse> reciteCollection(@Body RequestBody body);

    /**
     * reciteFreeList and reciteTypeList take the same two parameters; a null type String is
     * omitted from the URL while ruserId is always sent.
     */
    @GET("recite/reciteFreeList")
    Call<BaseResponse> reciteFreeList(@Query("ruserId") int ruserId, @Query("type") String type);

    @POST("recite/reciteReport")
    Call<BaseResponse> reciteReport(@Body RequestBody body);

    @GET("recite/reciteTypeList")
    Call<BaseResponse> reciteTypeList(@Query("ruserId") int ruserId, @Query("type") String type);

    @POST("recite/reciteUnCollection")
    Call<BaseResponse> reciteUnCollection(@Body RequestBody body);

    @POST("recite/saveConfig")
    Call<BaseResponse> saveConfig(@Body RequestBody body);

    /**
     * saveExam and the save calls after it post only a body with no query values, so all their
     * input must be serialized by the caller.
     */
    @POST("exam/saveExam")
    Call<BaseResponse> saveExam(@Body RequestBody body);

    @POST("memory/saveGoodsMemoryExam")
    Call<BaseResponse> saveGoodsMemoryExam(@Body RequestBody body);

    @POST("recite/saveReciteBackRecord")
    Call<BaseResponse> saveReciteBackRecord(@Body RequestBody body);

    @POST("recite/saveReciteRecord")
    Call<BaseResponse> saveReciteRecord(@Body RequestBody body);

    @POST("recite/saveReciteReviewRecord")
    Call<BaseResponse> saveReciteReviewRecord(@Body RequestBody body);

    @POST("exam/saveSmallCourseExam")
    Call<BaseResponse> saveSmallCourseExam(@Body RequestBody body);

    @POST("exam/saveTempMockAnswer")
    Call<BaseResponse> saveTempMockAnswer(@Body RequestBody body);

    /**
     * setConfigStatus is a GET whose five parameters all ride in the query string in declaration
     * order, so a change to its inputs means editing the signature, not a body.
     */
    @GET("recite/setConfigStatus")
    Call<BaseResponse> setConfigStatus(@Query("id") int id, @Query("reciteId") String reciteId, @Query("ruserId") int ruserId, @Query("status") int status, @Query("turn") int turn);

    @POST("recite/setReciteHours")
    Call<BaseResponse> setReciteHours(@Body RequestBody body);

    /**
     * setTarget posts to an absolute learnDayTimeRuser path under studyNewApi/, the only call here
     * on that route, resolved from the host root.
     */
    @POST("/studyNewApi/learnDayTimeRuser/newSetLearnDayConfig")
    Call<BaseResponse> setTarget(@Body RequestBody body);

    @POST("exam/smartPaper")
    Call<BaseResponse> smartPaper(@Body RequestBody body);

    @POST("app/studyData")
    Call<BaseResponse> studyData(@Body RequestBody body);

    @POST("subjective/subReport")
    Call<BaseResponse> subReport(@Body RequestBody body);

    @POST("subjective/submitPractice")
    Call<BaseResponse> submitPractice(@Body RequestBody body);

    @POST("diary/updateHonorStatus")
    Call<BaseResponse> updateHonorStatus(@Body RequestBody body);

    @POST("note/updateNote")
    Call<BaseResponse> updateNote(@Body RequestBody body);

    @POST("app/updateRandomNumber")
    Call<BaseResponse> updateRandomNumber(@Body RequestBody body);

    /**
     * updateStationMsg and readAllMsg both write to absolute stationRecord paths; updateIsRead and
     * updateIsReadForType are separate routes.
     */
    @POST("/studyNewApi/stationRecord/updateIsRead")
    Call<BaseResponse> updateStationMsg(@Body RequestBody body);

    @POST("diary/writeDiary")
    Call<BaseResponse> writeDiary(@Body RequestBody body);
}
