/*
 * Holds the liveId passed to LiveManager.startLiveTiming, the counterpart of EndLiveTimingReq. It
 * defaults to an empty string.
 */
package com.alibaba.dingpaas.live;

/**
 * startLiveTiming
 */
public final class StartLiveTimingReq {

    /**
     * liveId
     */
    public String liveId = "";

    public StartLiveTimingReq() {
    }

    public StartLiveTimingReq(
            String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    @Override
    public String toString() {
        return "StartLiveTimingReq{" +
                "liveId=" + liveId +
        "}";
    }
}
