/*
 * Declares the chat, group, order, record and search calls as Retrofit POST methods that send a
 * caller-built RequestBody and return an unsent Call of BaseResponse. All paths are relative, so
 * each lands under userapi/ on the study base URL; a Call does nothing until executed or enqueued
 * and runs only once. Callers check the envelope's code before parsing data, since every reply,
 * list or single object, arrives as text in that one field.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Legacy Retrofit endpoints for group chat, collections and chat records.
 * Relative paths resolve against the "userapi/" gateway that RestClient puts on the study base URL;
 * paths starting with "/" belong to another gateway.
 */
public interface ImApiInterface {

    /**
     * collection/addCollection, deleteCollection and getCollection here reach userapi/collection/;
     * the same path strings in BBSApi and NewStudyApi resolve under other gateways, so choosing
     * the interface chooses the server route.
     */
    @POST("collection/addCollection")
    Call<BaseResponse> addCollection(@Body RequestBody body);

    @POST("group/addGroupFile")
    Call<BaseResponse> addGroupFile(@Body RequestBody body);

    @POST("order/addGroupOrder")
    Call<BaseResponse> addGroupOrder(@Body RequestBody body);

    @POST("app/addSiliaoTimes")
    Call<BaseResponse> addSiliaoTimes(@Body RequestBody body);

    /**
     * changeHomeWorkStatus, checkMyHomeWork and getHomework are separate group/ routes; the body
     * each one expects is set only by the caller.
     */
    @POST("group/changeHomeWorkStatus")
    Call<BaseResponse> changeHomeWorkStatus(@Body RequestBody body);

    @POST("im/checkBind")
    Call<BaseResponse> checkBind(@Body RequestBody body);

    @POST("im/checkCanSiliao")
    Call<BaseResponse> checkCanSiliao(@Body RequestBody body);

    @POST("group/checkMyHomeWork")
    Call<BaseResponse> checkMyHomeWork(@Body RequestBody body);

    @POST("group/createGroup")
    Call<BaseResponse> createGroup(@Body RequestBody body);

    /**
     * createSingleRoomFail and createSingleRoomSuccess post to separate routes, and the caller
     * builds the body for each.
     */
    @POST("im/createSingleRoomFail")
    Call<BaseResponse> createSingleRoomFail(@Body RequestBody body);

    @POST("im/createSingleRoomSuccess")
    Call<BaseResponse> createSingleRoomSuccess(@Body RequestBody body);

    @POST("collection/deleteCollection")
    Call<BaseResponse> deleteCollection(@Body RequestBody body);

    @POST("group/deleteGroupFile")
    Call<BaseResponse> deleteGroupFile(@Body RequestBody body);

    @POST("group/deleteGroupMember")
    Call<BaseResponse> deleteGroupMember(@Body RequestBody body);

    @POST("group/finishDaka")
    Call<BaseResponse> finishDaka(@Body RequestBody body);

    @POST("group/finishGroupVoice")
    Call<BaseResponse> finishGroupVoice(@Body RequestBody body);

    @POST("im/finishSingle")
    Call<BaseResponse> finishSingle(@Body RequestBody body);

    @POST("im/get4KingNumber")
    Call<BaseResponse> get4KingNumber(@Body RequestBody body);

    @POST("im/getAdminMyClass")
    Call<BaseResponse> getAdminMyClass(@Body RequestBody body);

    @POST("im/getAnn")
    Call<BaseResponse> getAnn(@Body RequestBody body);

    @POST("im/getAtAllCountLeft")
    Call<BaseResponse> getAtAllCountLeft(@Body RequestBody body);

    @POST("collection/getCollection")
    Call<BaseResponse> getCollection(@Body RequestBody body);

    @POST("question/getDailyQuestionQuestion")
    Call<BaseResponse> getDailyQuestionQuestion(@Body RequestBody body);

    /**
     * The four friend record calls differ only in path: the early, later, by-params and by-time
     * variants each take the caller's body, and the group/ record variants below mirror them under
     * the group prefix.
     */
    @POST("record/getFriendEarlyRecord")
    Call<BaseResponse> getFriendEarlyRecord(@Body RequestBody body);

    @POST("record/getFriendLaterRecord")
    Call<BaseResponse> getFriendLaterRecord(@Body RequestBody body);

    @POST("record/getFriendRecordByParams")
    Call<BaseResponse> getFriendRecordByParams(@Body RequestBody body);

    @POST("record/getFriendRecordByTime")
    Call<BaseResponse> getFriendRecordByTime(@Body RequestBody body);

    @POST("group/getGroupAction")
    Call<BaseResponse> getGroupAction(@Body RequestBody body);

    @POST("group/addGroupAction")
    Call<BaseResponse> addGroupAction(@Body RequestBody body);

    @POST("group/getGroupEarlyRecord")
    Call<BaseResponse> getGroupEarlyRecord(@Body RequestBody body);

    @POST("group/getGroupFile")
    Call<BaseResponse> getGroupFile(@Body RequestBody body);

    @POST("group/getGroupLaterRecord")
    Call<BaseResponse> getGroupLaterRecord(@Body RequestBody body);

    /**
     * Group orders use the order/ prefix for add, get and remove, apart from the group/ routes
     * used for the group's files, homework and voice.
     */
    @POST("order/getGroupOrder")
    Call<BaseResponse> getGroupOrder(@Body RequestBody body);

    @POST("group/getGroupRecordByParams")
    Call<BaseResponse> getGroupRecordByParams(@Body RequestBody body);

    @POST("group/getGroupRecordByTime")
    Call<BaseResponse> getGroupRecordByTime(@Body RequestBody body);

    @POST("group/getGroupStatus")
    Call<BaseResponse> getGroupStatus(@Body RequestBody body);

    @POST("group/getHomework")
    Call<BaseResponse> getHomework(@Body RequestBody body);

    @POST("group/getJoinedGroup")
    Call<BaseResponse> getJoinedGroup(@Body RequestBody body);

    @POST("im/getMyClass")
    Call<BaseResponse> getMyClass(@Body RequestBody body);

    @POST("im/getNotVipUrl")
    Call<BaseResponse> getNotVipUrl(@Body RequestBody body);

    @POST("im/getSingleRoomId")
    Call<BaseResponse> getSingleRoomId(@Body RequestBody body);

    @POST("question/getTodayDailyQuestion")
    Call<BaseResponse> getTodayDailyQuestion(@Body RequestBody body);

    @POST("im/getUncoUser")
    Call<BaseResponse> getUncoUser(@Body RequestBody body);

    /**
     * getAtAllCountLeft and insertAtAll are separate requests; nothing in this interface links
     * them, so any count check before an insert is up to the caller.
     */
    @POST("im/insertAtAll")
    Call<BaseResponse> insertAtAll(@Body RequestBody body);

    @POST("group/invitIntoGroup")
    Call<BaseResponse> invitIntoGroup(@Body RequestBody body);

    @POST("appointment/joinAppointmentGroup")
    Call<BaseResponse> joinAppointmentGroup(@Body RequestBody body);

    @POST("order/removeGroupOrder")
    Call<BaseResponse> removeGroupOrder(@Body RequestBody body);

    @POST("app/searchALL")
    Call<BaseResponse> searchALL(@Body RequestBody body);

    /**
     * The law/ searches resolve under userapi/law/ and take their filters only from the body, as
     * no method here has query parameters.
     */
    @POST("law/searchLawChild")
    Call<BaseResponse> searchLawChild(@Body RequestBody body);

    @POST("law/searchLawItem")
    Call<BaseResponse> searchLawItem(@Body RequestBody body);

    @POST("record/searchRecord")
    Call<BaseResponse> searchRecord(@Body RequestBody body);

    @POST("question/sendDayliQuestion")
    Call<BaseResponse> sendDayliQuestion(@Body RequestBody body);

    @POST("im/sendNotice")
    Call<BaseResponse> sendNotice(@Body RequestBody body);

    /**
     * sendTelephoneCall is the only call with the user/ prefix and still resolves under userapi/.
     */
    @POST("user/sendTelephoneCall")
    Call<BaseResponse> sendTelephoneCall(@Body RequestBody body);

    @POST("im/setFileRead")
    Call<BaseResponse> setFileRead(@Body RequestBody body);

    @POST("group/startGroupVoice")
    Call<BaseResponse> startGroupVoice(@Body RequestBody body);
}
