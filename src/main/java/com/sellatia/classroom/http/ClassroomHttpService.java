/*
 * Declares the Retrofit endpoints the classroom module calls: class statistics, daily rankings,
 * check-in and visit records, student profile data, skins, PK contests and the class file tree.
 * Each method maps one HTTP request to an RxJava Observable of BaseResponse wrapping the parsed
 * payload, and Retrofit builds the client from these annotations. The only state the methods share
 * is the mUrl host. Ids such as pkId or a PK id string are sent back to the server as given.
 */
package com.sellatia.classroom.http;

import com.sellatia.classroom.http.detail.ListStudentInfo;
import com.sellatia.classroom.http.detail.MockInfo;
import com.sellatia.classroom.http.detail.ScoreInfo;
import com.sellatia.classroom.http.detail.TargetData;
import com.sellatia.classroom.http.fashuo.TodayRankInfo;
import com.sellatia.classroom.http.file.FileInfo;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.pk.StartPkReq;
import com.sellatia.classroom.http.pkhistory.PkRecordReq;
import com.sellatia.classroom.http.pkhistory.PkRecordResp;
import com.sellatia.classroom.http.pkhistory.UserPkData;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.classroom.http.pkuser.PkUserFollowReq;
import com.sellatia.classroom.http.pkuser.PkUserReq;
import com.sellatia.classroom.http.plan.HomePlan;
import com.sellatia.classroom.http.rank.RankInfo;
import com.sellatia.classroom.http.record.RecordInfo;
import com.sellatia.classroom.http.skin.SaveSkinReq;
import com.sellatia.classroom.http.skin.SkinInfo;
import com.sellatia.classroom.http.skin.SkinListReq;
import com.sellatia.classroom.http.skin.SkinListResp;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.classroom.http.student.EditInfoReq;
import com.sellatia.classroom.http.student.FocusReq;
import com.sellatia.classroom.http.student.HonerInfo;
import com.sellatia.classroom.http.student.StudentInfo;
import com.sellatia.classroom.http.student.StudyInfo;
import com.sellatia.classroom.http.student.TopInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it against the root of the base URL's host
 * and drops any path the base URL carries. A primitive int query value is always sent, 0 included,
 * while a null Integer such as batch or vipId leaves that parameter out of the URL.
 */
public interface ClassroomHttpService {
    /**
     * As an interface field, mUrl is implicitly public static final, so Config.getStudyUrl() runs
     * once when the interface is initialized and later changes to that config do not reach this
     * value.
     */
    @BaseUrl(moduleName = "com.sellatia.classroom")
    String mUrl = Config.getStudyUrl();

    // --------------------------------------------------------- 数据统计
    @GET("/userapi/userRucgMap/selectUserForeCastCoreVo")
    Observable<BaseResponse<ScoreInfo>> getScoreRank(@Query("classId") int classid, @Query("ruserId") int ruserId, @Query("mockType") int type);

    /**
     * batch is an Integer, so selectUserBeyondRate(5, null) requests only ?ruserId=5, with no
     * batch parameter.
     */
    @GET("/gameapi/mockGameRuser/selectUserBeyondRate")
    Observable<BaseResponse<MockInfo>> selectUserBeyondRate(@Query("ruserId") int ruserId, @Query("batch") Integer batch);

    /**
     * The same null rule applies to batch here, while ruserId and mockType are always sent.
     */
    @GET("/studyNewApi/learnDayTimeRuser/userBatchTarget")
    Observable<BaseResponse<TargetData>> userBatchTarget(@Query("ruserId") int ruserId, @Query("mockType") int mockType, @Query("batch") Integer batch);

    @GET("/studyNewApi/learnDayTimeRuser/stateUserAvg")
    Observable<BaseResponse<StudyInfo>> studyInfo(@Query("ruserId") int ruserId, @Query("mockType") int type);

    @GET("/userapi/userRucgMap/listClassRoomUser")
    Observable<BaseResponse<List<ListStudentInfo>>> getClassStudentList(@Query("classId") int classId, @Query("ruserId") int ruserId, @Query("mockType") int type);

    @GET("/userapi/userCategory/listUserGroupClassByUmiId")
    Observable<BaseResponse<List<ClassInfo>>> findClasses(@Query("umiId") int umiId);

    // --------------------------------------------------------- 首页排行榜
    @GET("/studyNewApi/learnDayTimeRuser/selectLastDayRank")
    Observable<BaseResponse<TodayRankInfo>> selectLastDayRank(@Query("ruserId") int ruserId, @Query("mockType") int mockType, @Query("classId") int classId);

    /**
     * timeRank, topicRank and rateRank share one signature and differ only in path; a null day
     * drops that parameter from the query.
     */
    @GET("/studyNewApi/learnDayTimeRuser/selectUserTimeByClassId")
    Observable<BaseResponse<List<RankInfo>>> timeRank(@Query("classId") int classId, @Query("ruserId") int ruserId, @Query("mockType") int mockType, @Query("day") String day);

    @GET("/studyNewApi/learnDayTimeRuser/selectTopicNumByClassId")
    Observable<BaseResponse<List<RankInfo>>> topicRank(@Query("classId") int classId, @Query("ruserId") int ruserId, @Query("mockType") int mockType, @Query("day") String day);

    @GET("/studyNewApi/learnDayTimeRuser/selectScoreRateByClassId")
    Observable<BaseResponse<List<RankInfo>>> rateRank(@Query("classId") int classId, @Query("ruserId") int ruserId, @Query("mockType") int mockType, @Query("day") String day);

    /**
     * Sends a field parameter where the three rankings above send day.
     */
    @GET("/studyNewApi/learnDayTimeRuser/selectRecitaionByClassId")
    Observable<BaseResponse<List<RankInfo>>> reciteRank(@Query("classId") int classId, @Query("ruserId") int ruserId, @Query("mockType") int mockType, @Query("field") String field);

    /**
     * Unlike the day-based rankings, this one takes no day or field argument.
     */
    @GET("/userapi/userRucgMap/selectUserByClassId")
    Observable<BaseResponse<List<RankInfo>>> scoreRank(@Query("classId") int classId, @Query("ruserId") int ruserId, @Query("mockType") int type);

    // --------------------------------------------------------- 打卡
    @GET("/userapi/user/fight")
    Observable<BaseResponse<Boolean>> fight(@Query("fightRuserId") int fightRuserId, @Query("ruserId") int ruserId, @Query("mockType") int mockType);

    /**
     * Yields the same RecordInfo element type as visitList, keyed by ruserId and mockType.
     */
    @GET("/userapi/user/fight/listFightByRuserId")
    Observable<BaseResponse<List<RecordInfo>>> fightList(@Query("ruserId") int ruserId, @Query("mockType") int mockType);

    // --------------------------------------------------------- 入侵记录
    @GET("/userapi/user/visit")
    Observable<BaseResponse<Object>> visit(@Query("visitRuserId") int visitRuserId, @Query("ruserId") int ruserId, @Query("mockType") int mockType);

    /**
     * visit above declares its payload as Object, so no typed result is read from it, while this
     * list call returns typed RecordInfo entries.
     */
    @GET("/userapi/user/visit/listFightByRuserId")
    Observable<BaseResponse<List<RecordInfo>>> visitList(@Query("ruserId") int ruserId, @Query("mockType") int mockType);

    // --------------------------------------------------------- 学霸传奇
    @GET("/userapi/ruser/mock/info")
    Observable<BaseResponse<StudentInfo>> studentInfo(@Query("visitRuserId") int visitRuserId, @Query("ruserId") int ruserId, @Query("mockType") int mockType);

    @GET("/studyNewApi/learnDayTimeRuser/selectUserLearnInfo")
    Observable<BaseResponse<TopInfo>> learnInfo(@Query("ruserId") int ruserId, @Query("mockType") int mockType);

    /**
     * awardInfo and honorInfo take identical parameters and differ only in path and element type;
     * num is always sent.
     */
    @GET("/studyNewApi/user/honor/recently")
    Observable<BaseResponse<List<AwardInfo>>> awardInfo(@Query("ruserId") int ruserId, @Query("mockType") int mockType, @Query("num") int num);

    @GET("/studyNewApi/learn/day/bdage/recently")
    Observable<BaseResponse<List<HonerInfo>>> honorInfo(@Query("ruserId") int ruserId, @Query("mockType") int mockType, @Query("num") int num);

    /**
     * Posts to the same path that studentInfo reads with GET, with EditInfoReq serialized as the
     * request body.
     */
    @POST("/userapi/ruser/mock/info")
    Observable<BaseResponse<Object>> editInfo(@Body EditInfoReq info);

    /**
     * focus and unfocus both take a FocusReq body and differ only in path, so one request object
     * can undo a follow.
     */
    @POST("/bbsapi/bbsFollowMapping/addBBSFollowMapping")
    Observable<BaseResponse<Object>> focus(@Body FocusReq focusId);

    @POST("/bbsapi/bbsFollowMapping/deleteBBSFollowMapping")
    Observable<BaseResponse<Object>> unfocus(@Body FocusReq focusId);

    /**
     * Reads with GET the same path that saveSkinInfo writes with POST.
     */
    @GET("/userapi/user/image/background")
    Observable<BaseResponse<List<SkinInfo>>> userSkinInfo(@Query("ruserId") int ruserId, @Query("mockType") int mockType);

    // --------------------------------------------------------- 皮肤
    @GET("/userapi/v4/msg/remind")
    Observable<BaseResponse<Object>> remindMsg(@Query("msgId") String msgId);

    /**
     * Sends its filters as a SkinListReq body instead of query parameters.
     */
    @POST("/userapi/image/background/list")
    Observable<BaseResponse<SkinListResp>> skinList(@Body SkinListReq info);

    @POST("/userapi/user/image/background")
    Observable<BaseResponse<Object>> saveSkinInfo(@Body SaveSkinReq info);

    // --------------------------------------------------------- pk模块
    @POST("/studyNewApi/study/ruser/pk")
    Observable<BaseResponse<Object>> startPk(@Body StartPkReq req);

    /**
     * vipId is an Integer, so passing null omits it, while rangeType is always sent.
     */
    @GET("/studyNewApi/study/plan/user/study")
    Observable<BaseResponse<HomePlan>> getDayTask(@Query("ruserId") int ruserId, @Query("rangeType") int rangeType, @Query("vipId") Integer vipId);

    /**
     * Takes only ruserId, with no mockType.
     */
    @GET("/studyNewApi/study/ruser/pk/current/pkInfo")
    Observable<BaseResponse<PkInfo>> getCurPkInfo(@Query("ruserId") int ruserId);

    @GET("/studyNewApi/study/ruser/pk/count")
    Observable<BaseResponse<Integer>> getCurPkCount(@Query("ruserId") int ruserId, @Query("mockType") int mockType);

    /**
     * Hits the same path as lastPkInfo but sends only ruserId, while lastPkInfo also sends
     * mockType.
     */
    @GET("/studyNewApi/study/ruser/pk/lastPkInfo")
    Observable<BaseResponse<PkInfo>> getLastPkInfo(@Query("ruserId") int ruserId);

    /**
     * The deletion goes through GET, with the id sent as a String query value.
     */
    @GET("/studyNewApi/study/ruser/pk/deletePk")
    Observable<BaseResponse<Object>> deletePk(@Query("id") String id);

    /**
     * pkId is an int, so it is always present in the query.
     */
    @GET("/studyNewApi/study/ruser/pk/pkDayInfo")
    Observable<BaseResponse<List<PkDay>>> pkDayInfoList(@Query("pkId") int pkId);

    /**
     * The history query travels as a PkRecordReq body, and the whole result arrives as one
     * PkRecordResp.
     */
    @POST("/studyNewApi/study/ruser/pk/history")
    Observable<BaseResponse<PkRecordResp>> pkRecord(@Body PkRecordReq pkRecordReq);

    @GET("/studyNewApi/study/ruser/pk/lastPkInfo")
    Observable<BaseResponse<PkInfo>> lastPkInfo(@Query("ruserId") int ruserId, @Query("mockType") int mockType);

    /**
     * selectPkUserByClassId and selectPkUserByAttention both return PkUser lists but take
     * different bodies: PkUserReq here and PkUserFollowReq there.
     */
    @POST("/studyNewApi/study/ruser/pk/selectPkUserByClassId")
    Observable<BaseResponse<List<PkUser>>> selectPkUserByClassId(@Body PkUserReq pkUserReq);

    /**
     * Returns a single UserPkData object for the given ruserId, with no mockType.
     */
    @GET("/studyNewApi/study/ruser/pk/stat")
    Observable<BaseResponse<UserPkData>> userPkData(@Query("ruserId") int ruserId);

    /**
     * Posts a PkUserFollowReq body and parses the result into the same PkUser type as the
     * class-based list.
     */
    @POST("/studyNewApi/study/ruser/pk/selectPkUserByAttention")
    Observable<BaseResponse<List<PkUser>>> selectPkUserByAttention(@Body PkUserFollowReq pkUserFollowReq);

    // --------------------------------------------------------- 文件下载
    @GET("/userapi/class/file/storage/tree")
    Observable<BaseResponse<List<FileInfo>>> fileTree(@Query("classId") int classId);
}
