/*
 * Retrofit interface that declares the live module's HTTP endpoints, which LiveHttp calls through
 * ApiManager. POST methods send their request object as the body, and GET methods send their
 * arguments as named query parameters. All responses come back as RxJava Observables of
 * BaseResponse.
 */
package com.sellatia.live.http;

import com.sellatia.bean.CoursePdf;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.live.http.course.CourseInfoReq;
import com.sellatia.live.http.course.LiveInfo;
import com.sellatia.live.http.course.SubscribeReq;
import com.sellatia.liveplayer.bean.ImMsg;
import com.sellatia.liveplayer.bean.ImMsgListResp;
import com.sellatia.liveplayer.bean.ImMsgReq;
import com.sellatia.live.http.live.LiveDetail;
import com.sellatia.liveplayer.bean.LiveUrlReq;
import com.sellatia.liveplayer.bean.MuteStateReq;
import com.sellatia.live.http.live.MuteStateResp;
import com.sellatia.live.http.live.StudyRecordReq;
import com.sellatia.live.http.pdf.CourseDetailReq;
import com.sellatia.live.http.pdf.CoursePdfReq;
import com.sellatia.liveplayer.bean.AppraiseInfo;
import com.sellatia.live.http.recommend.RecommendReq;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveHttpService {
    /**
     * Interface fields are implicitly static and final, so Config.getStudyUrl() is read once, when
     * the interface is initialized. The annotation tags the value with this module's name.
     */
    @BaseUrl(moduleName = "com.sellatia.live")
    public final String mBaseUrl= Config.getStudyUrl();

    /**
     * Paths start with a slash, so Retrofit resolves them against the host of the base URL and
     * drops any path part of that URL.
     */
    @POST("/liveapi/room/quick-answer")
    Observable<BaseResponse<Boolean>> quickAnswer(@Body QuickAnserReq reqBean);

    @POST("/liveapi/live/live-to-course/info")
    Observable<BaseResponse<LiveDetail>> liveInfo(@Body CourseInfoReq reqBean);

    @POST("/liveapi/live-course-subscribe/save")
    Observable<BaseResponse<Integer>> subscribe(@Body SubscribeReq reqBean);

    @POST("/liveapi/live-appraise/save")
    Observable<BaseResponse<Boolean>> recommend(@Body RecommendReq reqBean);

    @GET("/liveapi/live-appraise/info")
    Observable<BaseResponse<AppraiseInfo>> getLiveAppraise(@Query("liveId") int liveId, @Query("userId")String userId);

    @GET("/liveapi/live-play-back/video-url")
    Observable<BaseResponse<String>> getLiveBackUrl(@Query("liveId")int liveId);

    @POST("/liveapi/live/livePlayUrl")
    Observable<BaseResponse<String>> getLiveUrl(@Body LiveUrlReq reqBean);

    /**
     * The PDF list and watermarked-PDF endpoints use other path prefixes but the same base host.
     */
    @POST("/courseapi/coursePdf/selectPdfByCourseId")
    Observable<BaseResponse<ArrayList<CoursePdf>>> getCoursePdfList(@Body CourseDetailReq reqBean);

    @POST("/fileapi/pdf/lectureAddWaterMark")
    Observable<BaseResponse<String>> getCoursePdfUrl(@Body CoursePdfReq reqBean);

    @POST("/liveapi/room-message/save")
    Observable<BaseResponse<Boolean>> saveImMsg(@Body ImMsg reqBean);

    @POST("/liveapi/room-message/message-page")
    Observable<BaseResponse<ImMsgListResp>> getImMsg(@Body ImMsgReq reqBean);

    @POST("/courseapi/studyUserPlan/v4/user/study")
    Observable<BaseResponse<Object>> saveStudyRecord(@Body StudyRecordReq reqBean);

    @POST("/liveapi/room/user-mute")
    Observable<BaseResponse<MuteStateResp>> getMuteState(@Body MuteStateReq reqBean);

    @GET("/liveapi/live/info")
    Observable<BaseResponse<LiveInfo>> getLiveInfo(@Query("id") int liveId);
}
