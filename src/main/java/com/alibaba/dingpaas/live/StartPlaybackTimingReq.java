/*
 * Carries the liveId and transId passed to LiveManager.startPlaybackTiming. Both default to empty
 * strings, and the field layout matches the continue and end playback requests.
 */
package com.alibaba.dingpaas.live;

/**
 * startPlaybackTiming
 */
public final class StartPlaybackTimingReq {

    /**
     * liveId
     */
    public String liveId = "";

    /**
     * transId
     */
    public String transId = "";

    public StartPlaybackTimingReq() {
    }

    public StartPlaybackTimingReq(
            String liveId,
            String transId) {
        this.liveId = liveId;
        this.transId = transId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getTransId() {
        return transId;
    }

    @Override
    public String toString() {
        // For example, liveId "a" and transId "t" print as
        // StartPlaybackTimingReq{liveId=a,transId=t}.
        return "StartPlaybackTimingReq{" +
                "liveId=" + liveId +
                ",transId=" + transId +
        "}";
    }
}
