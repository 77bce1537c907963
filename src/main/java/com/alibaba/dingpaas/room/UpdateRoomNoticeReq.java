/*
 * Wraps the new notice text for a room notice update in one public field.
 */
package com.alibaba.dingpaas.room;

/**
 * 更新房间公告请求
 */
public final class UpdateRoomNoticeReq {
    public UpdateRoomNoticeReq(String notice) {
        this.notice = notice;
    }

    /**
     * Leaves notice null, unlike the empty-string defaults of the other request types here.
     */
    public UpdateRoomNoticeReq() {
    }

    public String getNotice() {
        return notice;
    }

    public String notice;

    @Override
    public String toString() {
        return "UpdateRoomNoticeReq{" +
                "notice=" + notice +
                "}";
    }
}
