/*
 * Holds a room's id, title and owner id for listings such as GetRoomListRsp, with empty-string
 * defaults.
 */
package com.alibaba.dingpaas.room;

/**
 * 房间基本信息
 **/
public final class RoomBasicInfo {
    /**
     * 房间id
     **/
    public String roomId = "";

    /**
     * 房间标题
     **/
    public String title = "";

    /**
     * 房主id
     **/
    public String ownerId = "";

    public RoomBasicInfo(
            String roomId,
            String title,
            String ownerId) {
        this.roomId = roomId;
        this.title = title;
        this.ownerId = ownerId;
    }

    public RoomBasicInfo() {
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Strings are joined without quotes, so RoomBasicInfo("r1", "Demo", "u7") prints
     * RoomBasicInfo{roomId=r1,title=Demo,ownerId=u7}, and a comma inside a title is not escaped.
     */
    @Override
    public String toString() {
        return "RoomBasicInfo{" +
                "roomId=" + roomId +
                ",title=" + title +
                ",ownerId=" + ownerId +
                "}";
    }
}
