/*
 * Defines the Retrofit endpoints this module calls on the study server, covering banners, diaries,
 * home-page recommendations and plans, study data and daily targets, score prediction, subjective
 * question banks, points-shop items, honors and topic packages. Each method maps to one HTTP call.
 * GET methods send their arguments as query parameters, and POST methods send a single request
 * object as the body. Calls return an RxJava Observable wrapping a BaseResponse, except the
 * practice tree, which uses ExtraResponse. Callers subscribe to run the request and then unwrap
 * the payload.
 */
package com.sellatia.main.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.bean.ReferenceReq;
import com.sellatia.main.bean.SourceItemReq;
import com.sellatia.main.bean.SourceItemResp;
import com.sellatia.main.bean.SourceTitleReq;
import com.sellatia.main.bean.SourceTitleResp;
import com.sellatia.main.bean.SubCategoryReq;
import com.sellatia.main.bean.SubCategoryResult;
import com.sellatia.main.bean.SubListReq;
import com.sellatia.main.bean.SubListResult;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.main.bean.TopicListBean;
import com.sellatia.main.http.banner.Banner;
import com.sellatia.main.http.casepractice.PermissinReq;
import com.sellatia.main.http.casepractice.PermissionResp;
import com.sellatia.main.http.casepractice.PracticeItem;
import com.sellatia.main.http.diary.DiaryBean;
import com.sellatia.main.http.diary.DiaryListReq;
import com.sellatia.main.http.diary.DiaryListResp;
import com.sellatia.main.http.diary.DiaryReq;
import com.sellatia.main.http.lawmain.PredictScoreReq;
import com.sellatia.main.http.lawmain.PredictScoreResp;
import com.sellatia.main.http.lawmain.TargetSchoolResp;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListReq;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.fakao.entry.UserHonerEntity;
import com.sellatia.main.http.recite.AuthReq;
import com.sellatia.main.http.studydata.AllInfo;
import com.sellatia.main.http.studydata.AllInfoReq;
import com.sellatia.main.http.studydata.DiaryData;
import com.sellatia.main.http.studydata.HonerInfo;
import com.sellatia.main.http.studydata.StudyCalenderInfo;
import com.sellatia.main.http.studydata.StudyCalenderReq;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.http.studydata.StudyDataReq;
import com.sellatia.main.http.studydata.TargetData;
import com.sellatia.main.http.studydata.TargetForSetInfo;
import com.sellatia.main.http.studydata.TargetSetReq;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MainHttpService {

    /**
     * Fields of an interface are implicitly public static final, so Config.getStudyUrl() runs once
     * when the interface is first initialized and this value is not refreshed afterwards. Every
     * path below begins with a slash, so Retrofit resolves it against the host of the base URL in
     * use and drops any path part of that URL.
     */
    @BaseUrl(moduleName = "com.sellatia.main")
    String mBaseUrl = Config.getStudyUrl();

    /**
     * The three int filters are always sent, because primitive query values cannot be null;
     * Retrofit adds them as lawType, useType and mockType.
     */
    @GET("/userapi/StudyRotation/v4/listStudyRotationByType")
    Observable<BaseResponse<List<Banner>>> listStudyRotationByType(@Query("lawType") int lawType,
                                                                  @Query("useType") int useType,
                                                                  @Query("mockType") int mockType);

    /**
     * Unlike the other calls, this one is typed ExtraResponse, which pairs the category tree list
     * with a PracticeExtra payload, so callers unwrap it differently from BaseResponse.
     */
    @POST("/topicapi/category/listTreeCategoryAndTopicNum")
    Observable<ExtraResponse<List<PracticeListResp>, PracticeExtra>> listTreeCategoryAndTopicNum(@Body PracticeListReq req);

    /**
     * The diary calls share the /userapi/user/diary prefix. Detail and delete take the diary id as
     * a query parameter, while paging, saving and changing send a request object as the body.
     */
    @GET("/userapi/user/diary/info")
    Observable<BaseResponse<DiaryBean>> diaryDetail(@Query("id") int id);
    @POST("/userapi/user/diary/page")
    Observable<BaseResponse<DiaryListResp>> diaryList(@Body DiaryListReq req);

    @GET("/userapi/user/diary/del")
    Observable<BaseResponse<Boolean>> diaryDelete(@Query("id") int id);

    @POST("/userapi/user/diary")
    Observable<BaseResponse<Boolean>> saveDairy(@Body DiaryReq req);

    /**
     * This sends the same DiaryReq body as saveDairy; only the /change path distinguishes an
     * update from a create.
     */
    @POST("/userapi/user/diary/change")
    Observable<BaseResponse<Boolean>> updateDairy(@Body DiaryReq req);



    /**
     * ========================= 首页API ============================
     */

    @GET("/userapi/v4/index/recommend")
    Observable<BaseResponse<List<HomeRecommend>>> getHomeRecommend(@Query("ruserId") int ruserId,
                                                                            @Query("rangeType") int mockType);

    /**
     * vipId is a boxed Integer, and when it is null Retrofit leaves the vipId parameter out of the
     * URL instead of sending a value. The Java parameter mockType is sent under the key rangeType.
     */
    @GET("/studyNewApi/study/plan/user/study")
    Observable<BaseResponse<HomePlan>> getHomePlan(@Query("ruserId") int ruserId,
                                                   @Query("rangeType") int mockType,
                                                   @Query("vipId") Integer vipId);


    /**
     * The Java parameter rangeType is sent under the query key mockType, the reverse of
     * getHomePlan; the server only sees the key names given in the annotations.
     */
    @GET("/studyNewApi/learnDayTimeRuser/getRuserLearnOfToday")
    Observable<BaseResponse<StudyData>> getRuserLearnOfToday(@Query("ruserId") int ruserId,
                                                                           @Query("mockType") int rangeType);

    /**
     * This returns the same HomePlan type as getHomePlan, but from the course-package path and
     * keyed only by ruserId.
     */
    @GET("/courseapi/coursePackage/v4/user/course/pack")
    Observable<BaseResponse<HomePlan>> getHomeOtherPlan(@Query("ruserId") int ruserId);


    @GET("/studyNewApi/learn/day/bdage/recently")
    Observable<BaseResponse<List<HonerInfo>>> honorInfo(@Query("ruserId") int ruserId,
                                                        @Query("mockType") int mockType,
                                                        @Query("num") int num);

    /**
     * 选课包是否解锁
     * @param ruserId
     * @param studyPlanId
     * @param coursePackageId
     * @param mockType
     * @return
     */
    @GET("/courseapi/coursePackageAuthority/v4/getAuthCheckLock")
    Observable<BaseResponse<CoursePkgAuth>> checkCoursePkgAuth(@Query("ruserId") int ruserId,
                                                               @Query("studyPlanId") Integer studyPlanId,
                                                               @Query("coursePackageId") int coursePackageId,
                                                               @Query("objectId") int mockType);

    /**
     * The payload is typed Object, so callers can only check the BaseResponse status and cannot
     * read a typed result.
     */
    @GET("/courseapi/coursePackageAuthority/v4/updateCoursePackStudyTime")
    Observable<BaseResponse<Object>> updateMyCourseList(@Query("coursePackageId") int coursePackageId,
                                                                    @Query("ruserId") int ruserId);


    // 获取用户目标院校
    @GET(value = "/userapi/ruser/mock/info/getTargetSchool")
    Observable<BaseResponse<TargetSchoolResp>> getTargetSchool(@Query("ruserId") int ruserId);

    /**
     *  ================== 学习数据API =========================
     */
    @GET("/studyNewApi/learnDayTimeRuser/userBatchTarget")
    Observable<BaseResponse<TargetData>> userBatchTarget(@Query("ruserId") int studentId,
                                                         @Query("mockType") int mockType,
                                                         @Query("batch") Integer batch);

    /**
     * These three study-data calls each send one request object as the body, so all their filters
     * live inside StudyDataReq, StudyCalenderReq or AllInfoReq rather than in the URL.
     */
    @POST("/studyNewApi/learnDayTimeRuser/listLearnDayMainInfo")
    Observable<BaseResponse<DiaryData>> listLearnDayMainInfo(@Body StudyDataReq req);

    @POST("/studyNewApi/ss/ruserDayData/listSsRuserRecentDataVo")
    Observable<BaseResponse<List<StudyCalenderInfo>>> loadStudyDataByCalender(@Body StudyCalenderReq req);

    @POST("/studyNewApi/ss/ruserDayData/getRuserStatisticsVo")
    Observable<BaseResponse<AllInfo>> loadStudyDataAllInfo(@Body AllInfoReq req);

    /**
     * 获取当天可设置的目标。
     *
     * @return
     */
    @GET("/studyNewApi/learnDayTimeRuser/newSelectTheDayTargetForSet")
    Observable<BaseResponse<TargetForSetInfo>> selectTheDayTargetForSet(@Query("ruserId") int ruserId,
                                                                        @Query("mockType") int mockType,
                                                                        @Query("batch")int batch);

    /**
     * 发送目标到服务器。
     *
     * @param dto
     * @return
     */
    @POST("/studyNewApi/learnDayTimeRuser/newSetLearnDayConfig")
    Observable<BaseResponse<Object>> setTarget(@Body TargetSetReq dto);

    /**
     * ========================= 预测分数 ==================================
     */
    @POST("/studyNewApi/cf/coreForecast/getCfRuserCoreForecastVo")
    Observable<BaseResponse<PredictScoreResp>> getUserPredictScore(@Body PredictScoreReq studentId);

    /**
     * The Boolean payload is the server's answer for the AuthReq body sent to the recitation-pack
     * auth path.
     */
    @POST("/topicapi/recitationPackAuth/getRuserAuth")
    Observable<BaseResponse<Boolean>> getReciteRuserAuth(@Body AuthReq req);

    /**
     * Takes no parameters, so the request carries only the base URL and path.
     */
    @GET("/userapi/countDownHint/v4/selectCurCountDown")
    Observable<BaseResponse<List<HomeCountTime>>> getHomeCountTime();

    /**
     * planType is a primitive int, so it is always sent, even when it is zero.
     */
    @GET("/userapi/batchName/v4/selectCurBatch")
    Observable<BaseResponse<OpenClassInfo>> getOpenClassInfo(@Query("planType") int planType);


    /**
     * Posts the ReferenceReq body and receives a plain String payload rather than a typed object.
     */
    @POST("/userapi/v4/ruser/perference/info")
    Observable<BaseResponse<String>> postUserReference(@Body ReferenceReq req);

    //主观题案例分析
    @POST("/userapi/ruser/mock/info/selectCaseInfo")
    Observable<BaseResponse<PermissionResp>> selectCaseInfo(@Body PermissinReq req);



    /**
     * ================ 主观题API ====================
     */
    @GET("/topicapi/subjective/topic/listCaseCategoryProgress")
    Observable<BaseResponse<List<PracticeItem>>> listCaseCategoryProgress(@Query("ruserId") int ruserId);

    /**
     * ================ 主观题题库API  ====================
     */
    @POST("/topicapi/category/listTreeCategoryAndTopicNumSubject")
    Observable<BaseResponse<List<SubCategoryResult>>> getSubCategoryTree(@Body SubCategoryReq req);

    /**
     * The filters for the subjective topic list travel inside the SubListReq body, not in the URL.
     */
    @POST("/studyNewApi/subjectiveUserTopic/selectTopicBySubject")
    Observable<BaseResponse<SubListResult>> getSubjectListByCategoryId(@Body SubListReq req);

    /**
     * ================== 积分商城来源道具API =====================
     */
    @POST("/shopapi/goodsItem/listGoodsItemForFront")
    Observable<BaseResponse<SourceItemResp>> getSourceItem(@Body SourceItemReq req);

    /**
     * Returns a list of SourceTitleResp for the goods types matching SourceTitleReq, whereas
     * getSourceItem above returns a single SourceItemResp.
     */
    @POST("/shopapi/goodsItem/getGoodsTypesByParams")
    Observable<BaseResponse<List<SourceTitleResp>>> getSourceTitle(@Body SourceTitleReq req);

    /**
     * ================== 荣誉获取API ========================
     */
    @GET("/studyNewApi/learnDayTimeRuser/v4/selectUserHoner")
    Observable<BaseResponse<UserHonerEntity>> getUserHoner(@Query("ruserId") int ruserId,
                                                                           @Query("mockType") int mockType);

    /**
     * 按类型查询订单数量
     */
    @GET("/shopapi/goodsOrderDetail/selectOrderCount")
    Observable<BaseResponse<Integer>> selectOrderCount(@Query("typeStr") String typeStr);


    /**
     * 获取当前项目的二或者一的题库。
     */
    @GET("/topicapi/category/selectCategoryType")
    Observable<BaseResponse<List<TopicCategory>>> getTopicCategory(@Query("mockTypes") String type);

    /**
     * 获取我的题库包。
     */
    @POST("/shopapi/goodsTopicPackage/listMyTopicPackage")
    Observable<BaseResponse<TopicListBean>> getTopicPackage(@Body SubCategoryReq subCategoryReq);
}
