/*
 * Holds a room listing result as public fields: the RoomBasicInfo entries, the total count and a
 * hasMore flag.
 */
package com.alibaba.dingpaas.room;

import java.util.ArrayList;

/**
 * 获取房间列表Rsp
 **/
public final class GetRoomListRsp {
    /**
     * 房间基本信息列表
     **/
    public ArrayList<RoomBasicInfo> roomBasicInfoList;

    /**
     * 总数
     **/
    public int total = 0;

    /**
     * 是否有更多
     **/
    public boolean hasMore = false;

    /**
     * The three values are stored independently and nothing ties total to the list size; for
     * example, a list of 10 with total 25 and hasMore true is accepted.
     */
    public GetRoomListRsp(
            ArrayList<RoomBasicInfo> roomBasicInfoList,
            int total,
            boolean hasMore) {
        this.roomBasicInfoList = roomBasicInfoList;
        this.total = total;
        this.hasMore = hasMore;
    }

    /**
     * Leaves the list null, total 0 and hasMore false.
     */
    public GetRoomListRsp() {
    }

    public ArrayList<RoomBasicInfo> getRoomBasicInfoList() {
        return roomBasicInfoList;
    }

    public int getTotal() {
        return total;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    @Override
    public String toString() {
        return "GetRoomListRsp{" +
                "roomBasicInfoList=" + roomBasicInfoList +
                ",total=" + total +
                ",hasMore=" + hasMore +
                "}";
    }
}
