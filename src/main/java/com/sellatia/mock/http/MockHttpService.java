/*
 * Declares the Retrofit endpoints for mock exams, each returning an Observable of BaseResponse.
 * The POST calls send one request object as the body, converted by Retrofit's configured
 * converter. The GET calls send ruserId, gameId and number as query parameters.
 */
package com.sellatia.mock.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.mock.http.add.AddMockReq;
import com.sellatia.mock.http.analize.AnalyzeReq;
import com.sellatia.mock.http.game.GameReq;
import com.sellatia.mock.http.list.ListReq;
import com.sellatia.mock.http.list.ListResp;
import com.sellatia.mock.http.my.MyMockReq;
import com.sellatia.mock.http.my.MyMockResp;
import com.sellatia.mock.http.my.MyPaperReq;
import com.sellatia.mock.http.my.MyPaperResp;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path the base URL carries. Query names, not argument order, decide the keys that are
 * sent, so mockRank's argument order matters only to its callers.
 */
public interface MockHttpService {
    /**
     * As an interface field, mUrl is implicitly public static final. Config.getStudyUrl() is
     * therefore read once, when the interface is first initialized, and later changes to that
     * config are not picked up.
     */
    @BaseUrl(moduleName = "com.sellatia.mock")
    String mUrl = Config.getStudyUrl();

    /**
     * 获取模考列表
     */
    @POST("/gameapi/mockGame/mockPaperList")
    Observable<BaseResponse<ListResp>> getMockList(@Body ListReq req);

    /**
     * 获取单个模考详情
     */
    @POST("/gameapi/mockGame/mockGamePosterById")
    Observable<BaseResponse<MokaoBean>> getMockGame(@Body GameReq req);

    /**
     * 获取我的模考
     */
    @POST("/studyNewApi/exam/selectRuserGameList")
    Observable<BaseResponse<MyMockResp>> getMyMokao(@Body MyMockReq req);

    /**
     * 获取模考历史
     */
    @POST("/studyNewApi/exam/listExamRecordsForGame")
    Observable<BaseResponse<MyPaperResp>> getMockPaperHistory(@Body MyPaperReq req);

    /**
     * 分享
     */
    @GET("/gameapi/mockGame/game/share")
    Observable<BaseResponse<MockShare>> mockShare(
            @Query("ruserId") int ruserId,
            @Query("gameId") int gameId
    );

    /**
     * 报名
     */
    @POST("/gameapi/mockGame/addMockGameRuser")
    Observable<BaseResponse<Integer>> signMokao(@Body AddMockReq req);

    /**
     * 模考分数结果
     */
    @GET("/gameapi/mockGame/user/score")
    Observable<BaseResponse<List<MockGameScore>>> mockScore(
            @Query("ruserId") int ruserId,
            @Query("gameId") int gameId
    );

    /**
     * 模考榜单
     */
    @GET("/gameapi/mockGame/game/rank")
    Observable<BaseResponse<MockGameRank>> mockRank(
            @Query("number") int number,
            @Query("ruserId") int ruserId,
            @Query("gameId") int gameId
    );

    /**
     * 模考分数分析
     */
    @POST("/gameapi/mockGame/getUserPaperAnalysisData")
    Observable<BaseResponse<MockAnalyze>> getMockAnalyze(@Body AnalyzeReq req);


}
