/*
 * Holds the one liveId passed to LiveManager.endLiveTiming. It defaults to an empty string, but
 * the one-argument constructor stores whatever it is given, including null.
 */
package com.alibaba.dingpaas.live;

/**
 * endLiveTiming
 */
public final class EndLiveTimingReq {

    /**
     * liveId
     */
    public String liveId = "";

    public EndLiveTimingReq() {
    }

    public EndLiveTimingReq(
            String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    @Override
    public String toString() {
        return "EndLiveTimingReq{" +
                "liveId=" + liveId +
        "}";
    }
}
