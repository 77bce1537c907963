/*
 * Field-less request for leaveRoom; toString always yields LeaveRoomReq{}.
 */
package com.alibaba.dingpaas.room;

/**
 * 退出房间
 **/
public final class LeaveRoomReq {

    public LeaveRoomReq(
    ) {
    }

    @Override
    public String toString() {
        return "LeaveRoomReq{" +
        "}";
    }
}
