/*
 * Holds the liveId given to LiveManager.getLiveDetail. The default is an empty string rather than
 * null, and toString prints it unquoted.
 */
package com.alibaba.dingpaas.live;

/**
 * getLiveDetail
 */
public final class GetLiveDetailReq {

    /**
     * liveId
     */
    public String liveId = "";

    public GetLiveDetailReq() {
    }

    public GetLiveDetailReq(
            String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    @Override
    public String toString() {
        return "GetLiveDetailReq{" +
                "liveId=" + liveId +
        "}";
    }
}
