/*
 * Declares the report module's HTTP endpoints through Retrofit annotations. GET methods put each
 * argument in a named query parameter, and POST methods send one request object as the body. Every
 * method returns an Observable of BaseResponse wrapping the typed payload. ReportHttp gets an
 * implementation through ApiManager and adds the threading and lifecycle handling, so these
 * declarations carry none.
 */
package com.sellatia.report.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.report.DataReport;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.report.http.data.CategoryListReq;
import com.sellatia.report.http.predict_score.AllInfo;
import com.sellatia.report.http.predict_score.AllInfoReq;
import com.sellatia.report.http.predict_score.AnalisReq;
import com.sellatia.report.http.predict_score.AnalistResp;
import com.sellatia.report.http.predict_score.PlanInfo;
import com.sellatia.report.http.predict_score.PredictScoreReq;
import com.sellatia.report.http.predict_score.PredictScoreResp;
import com.sellatia.report.http.predict_score.RankReq;
import com.sellatia.report.http.predict_score.RankResp;
import com.sellatia.report.http.predict_score.ReportReq;
import com.sellatia.report.http.predict_score.ReportResp;
import com.sellatia.report.http.predict_score.SchoolInfo;
import com.sellatia.report.http.school.SchoolListReq;
import com.sellatia.report.http.school.SchoolListResp;
import com.sellatia.report.http.school.SchoolMap;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ReportHttpService {

    /**
     * The annotation links this service to the "com.sellatia.report" module name. mBaseUrl is an
     * interface constant, read from Config once when the interface is initialized, so later
     * changes to the study URL are not picked up here.
     */
    @BaseUrl(moduleName = "com.sellatia.report")
    String mBaseUrl= Config.getStudyUrl();

    /**
     * No leading slash, so Retrofit resolves this path relative to the base URL and keeps any path
     * segment the base URL has. The slash-prefixed paths below resolve from the host root instead.
     */
    @GET("studyNewApi/exam/listNewPracticeReportForCategoryMonth")
    Observable<BaseResponse<List<DataReport.CategoryListBean>>> practiceCategoryReport(@Query("ruserId") int ruserId,
                                                                                             @Query("mockType") int mockType,
                                                                                             @Query("categoryId") int categoryId);

    /**
     * Also a relative path; this older report takes its two values as a CategoryReq body instead
     * of query parameters.
     */
    @POST("studyNewApi/exam/listPracticeReportForCategoryMonth")
    Observable<BaseResponse<List<DataReport.CategoryListBean>>> practiceOldCategoryReport(@Body CategoryReq req);

    /**
     * Leading slash: Retrofit resolves this from the host root of the base URL, so any path
     * segment in the base URL is dropped.
     */
    @GET("/studyNewApi/ss/ruserDayData/listAllForeCast")
    Observable<BaseResponse<ForcecastInfo>> getForceCast(@Query("ruserId") int ruserId,
                                                         @Query("mockType") int mockType);

    @GET("/studyNewApi/ss/ruserDayData/getRuserMockGameStatistics")
    Observable<BaseResponse<MockInfo>> getMockData(@Query("ruserId") int ruserId,
                                                   @Query("mockType") int mockType);

    @GET("/studyNewApi/ss/ruserDayData/getRuserTopicPractiseStatisticsVo")
    Observable<BaseResponse<TopicInfo>> getTopicData(@Query("ruserId") int ruserId,
                                                     @Query("mockType") int mockType);

    @GET("/studyNewApi/ss/ruserDaySubject/listPracticeReportForCategoryMonth")
    Observable<BaseResponse<MonthTopInfo>> getMonthDataByCategory(@Query("ruserId") int ruserId,
                                                                  @Query("mockType") int mockType,
                                                                  @Query("subjectId") int subjectId);

    /**
     * Served under topicapi rather than studyNewApi; the body carries lists of types and mock
     * types.
     */
    @POST("/topicapi/category/listCategoryOfCache")
    Observable<BaseResponse<List<CategoryInfo>>> getCategory(@Body CategoryListReq req);

    /**
     * All four predict score wrappers in ReportHttp call this one method; they differ only in
     * which fields of PredictScoreReq they fill.
     */
    @POST("/studyNewApi/cf/coreForecast/getCfRuserCoreForecastVo")
    Observable<BaseResponse<PredictScoreResp>> getUserPredictScore(@Body PredictScoreReq req);

    @POST("/studyNewApi/cf/coreForecastSubject/getCfCoreForecastSubjectVo")
    Observable<BaseResponse<AnalistResp>> getPredictAnalis(@Body AnalisReq body);

    @POST("/studyNewApi/cf/coreForecast/getCfStudyStatisticsVo")
    Observable<BaseResponse<ReportResp>> getStudyReport(@Body ReportReq body);

    @POST("/studyNewApi/cf/coreForecast/listCfCoreForecastVoPage")
    Observable<BaseResponse<RankResp>> getPredictRank(@Body RankReq body);

    /**
     * If schoolName is null, Retrofit leaves the query parameter out of the URL altogether.
     */
    @GET("/gameapi/selectSchoolNew/v4/getSchoolNewByName")
    Observable<BaseResponse<List<SchoolInfo>>> searchSchool(@Query("schoolName") String schoolName);

    @GET("/studyNewApi/cf/plan/getLegalPlan")
    Observable<BaseResponse<PlanInfo>> getPredictPlan(@Query("mockType") int mockType);

    @GET("/gameapi/selectSchoolNew/v4/getSelectCollegeDetailScoreTrendVo")
    Observable<BaseResponse<SchoolMap>> getSchoolMap(@Query("ruserId") int ruserId,
                                                      @Query("mockType") int mockType,
                                                      @Query("schoolId") int schoolId,
                                                     @Query("lawType")int lawType);

    /**
     * Receives the ±5 score window that ReportHttp.getSchoolList builds into SchoolListReq.
     */
    @POST("/gameapi/selectSchoolNew/v4/h5ListByParams")
    Observable<BaseResponse<SchoolListResp>> getSchoolList(@Body SchoolListReq body);

    @POST("/studyNewApi/ss/ruserDayData/getRuserStatisticsVo")
    Observable<BaseResponse<AllInfo>> loadStudyDataAllInfo(@Body AllInfoReq body);
}
