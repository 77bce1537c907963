/*
 * Declares the notice endpoints as POST calls, each sending its request object as the body and
 * returning an RxJava Observable of BaseResponse. The paths are relative, so they resolve against
 * the base URL held in mBaseUrl, which is tagged with the module name through the BaseUrl
 * annotation.
 */
package com.sellatia.notice.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.notice.http.msg.MsgDeleteRequest;
import com.sellatia.notice.http.msg.MsgListRequest;
import com.sellatia.notice.http.msg.MsgListResponse;
import com.sellatia.notice.http.msg.MsgRequest;
import com.sellatia.notice.http.msg.MsgResponse;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NoticeHttpService {

    /**
     * As an interface field this is implicitly public static final, so Config.getStudyUrl() is
     * read once, when the interface is first initialized.
     */
    @BaseUrl(moduleName = "com.sellatia.notice")
    String mBaseUrl = Config.getStudyUrl();

    /**
     * 获取对应id的详情信息
     * @param request
     * @return
     */
    @POST("studyNewApi/stationRecord/selectContentById")
    Observable<BaseResponse<MsgResponse>> getMsgById(@Body MsgRequest request);

    /**
     * 一键已读
     * @param request
     * @return
     */
    @POST("studyNewApi/stationRecord/updateIsReadForType")
    Observable<BaseResponse<Object>> readAllMsg(@Body MsgRequest request);

    /**
     * 一键删除
     *
     * @param request
     * @return
     */
    @POST("studyNewApi/stationRecord/deleteByRuserId")
    Observable<BaseResponse<Object>> deleteAllMsg(@Body MsgRequest request);

    /**
     * 获取消息列表
     * @param request
     * @return
     */
    @POST("studyNewApi/stationRecord/letterRecordList")
    Observable<BaseResponse<MsgListResponse>> getAllMessage(@Body MsgListRequest request);

    /**
     * 根据id 删除对应的消息
     * @param request
     * @return
     */
    @POST("studyNewApi/stationRecord/deleteById")
    Observable<BaseResponse<Object>> deleteMsgById(@Body MsgDeleteRequest request);

    /**
     * 修改消息阅读状态
     * @param request
     * @return
     */
    @POST("studyNewApi/stationRecord/updateIsRead")
    Observable<BaseResponse<Object>> updateStationMsg(@Body MsgRequest request);
}
