/*
 * Names in kickUserId the user that kickRoomUser removes; unlike DestroyLiveReq's liveId, the
 * field has no default, so the no-argument constructor leaves it null.
 */
package com.alibaba.dingpaas.room;

/**
 * 将直播间用户踢出房间
 **/
public final class KickRoomUserReq {
    /**
     * kickUserId
     **/
    public String kickUserId;

    public KickRoomUserReq(
            final String kickUserId) {
        this.kickUserId = kickUserId;
    }

    public KickRoomUserReq() {
    }

    public String getKickUserId() {
        return this.kickUserId;
    }

    @Override
    public String toString() {
        return "KickRoomUserReq{" +
                "kickUserId=" + kickUserId +
                "}";
    }
}
