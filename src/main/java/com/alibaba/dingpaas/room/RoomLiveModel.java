/*
 * Carries the liveId that GetLiveInfoCb.onSuccess delivers; the field has no default, so the
 * no-argument constructor leaves it null and toString prints liveId=null.
 */
package com.alibaba.dingpaas.room;

/**
 * 直播信息
 **/
public final class RoomLiveModel {
    /**
     * liveId
     **/
    public String liveId;

    public RoomLiveModel(
            final String liveId) {
        this.liveId = liveId;
    }

    public RoomLiveModel() {
    }

    public String getLiveId() {
        return this.liveId;
    }

    @Override
    public String toString() {
        return "RoomLiveModel{" +
                "liveId=" + liveId +
                "}";
    }
}
