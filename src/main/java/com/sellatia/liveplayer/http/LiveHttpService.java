/*
 * Declares the live-room API as Retrofit methods that each return an Observable of BaseResponse.
 * POST methods send their single argument as the request body through Retrofit's converter, and
 * GET methods send their arguments as query parameters. LiveHttp calls these methods and adds the
 * threading and lifecycle binding.
 */
package com.sellatia.liveplayer.http;

import com.sellatia.live.http.live.LiveDetail;
import com.sellatia.live.http.course.LiveInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.liveplayer.LiveConfig;
import com.sellatia.liveplayer.bean.AppraiseInfo;
import com.sellatia.liveplayer.bean.CourseInfoReq;
import com.sellatia.liveplayer.bean.ImMsg;
import com.sellatia.liveplayer.bean.ImMsgListResp;
import com.sellatia.liveplayer.bean.ImMsgReq;
import com.sellatia.liveplayer.bean.LiveUrlReq;
import com.sellatia.liveplayer.bean.MuteStateReq;
import com.sellatia.liveplayer.bean.MuteStateResp;
import com.sellatia.liveplayer.bean.QuickAnserReq;
import com.sellatia.liveplayer.bean.RecommendReq;
import com.sellatia.liveplayer.bean.SubscribeReq;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, which Retrofit resolves against the host of the base URL,
 * dropping any path segment the base URL carries.
 */
public interface LiveHttpService {

    /**
     * Interface fields are implicitly public static final, so this URL is fixed once the interface
     * initializes; the BaseUrl annotation tags it with this module's package name.
     */
    @BaseUrl(moduleName = "com.sellatia.liveplayer")
    String mBaseUrl = LiveConfig.API_URL;


    //快捷回复
    @POST("/liveapi/room/quick-answer")
    Observable<BaseResponse<Boolean>> quickAnswer(@Body QuickAnserReq params);

    //预约课程
    @POST("/liveapi/live-course-subscribe/save")
    Observable<BaseResponse<Integer>> subscribe(@Body SubscribeReq params);

    //直播间课程信息
    @POST("/liveapi/live/live-to-course/info")
    Observable<BaseResponse<LiveDetail>> liveInfo(@Body CourseInfoReq params);

    //讲师评价
    @POST("/liveapi/live-appraise/save")
    Observable<BaseResponse<Boolean>> recommend(@Body RecommendReq params);

    //直播间评价信息
    @GET("/liveapi/live-appraise/info")
    Observable<BaseResponse<AppraiseInfo>> getLiveAppraise(@Query("liveId") int liveId,@Query("userId") String appraiseId);

    //直播播放地址
    @POST("/liveapi/live/livePlayUrl")
    Observable<BaseResponse<String>> getLiveUrl(@Body LiveUrlReq params);

    //直播回放地址
    @GET("/liveapi/live-play-back/video-url")
    Observable<BaseResponse<String>> getLiveBackUrl(@Query("liveId") int liveId);

    //保存直播聊天信息
    @POST("/liveapi/room-message/save")
    Observable<BaseResponse<Boolean>> saveImMsg(@Body ImMsg msg);

    //分页查看直播聊天信息
    @POST("/liveapi/room-message/message-page")
    Observable<BaseResponse<ImMsgListResp>> getImMsg(@Body ImMsgReq req);

    //查询用户禁言状态
    @POST("/liveapi/room/user-mute")
    Observable<BaseResponse<MuteStateResp>> getMuteState(@Body MuteStateReq req);

    //获取直播房间信息
    @GET("/liveapi/live/info")
    Observable<BaseResponse<LiveInfo>> getLiveInfo(@Query("id") int id);
}
