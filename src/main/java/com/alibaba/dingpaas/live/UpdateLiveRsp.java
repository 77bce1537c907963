/*
 * Holds the liveId returned for an updateLive request. It defaults to an empty string.
 */
package com.alibaba.dingpaas.live;

/**
 * updateLive
 */
public final class UpdateLiveRsp {

    /**
     * liveId
     */
    public String liveId = "";

    public UpdateLiveRsp() {
    }

    public UpdateLiveRsp(
            String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    @Override
    public String toString() {
        return "UpdateLiveRsp{" +
                "liveId=" + liveId +
        "}";
    }
}
