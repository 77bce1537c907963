/*
 * Carries the liveId and transId passed to LiveManager.endPlaybackTiming. It has the same shape as
 * the start and continue playback requests, so all three calls can be fed the same pair of
 * identifiers.
 */
package com.alibaba.dingpaas.live;

/**
 * endPlaybackTiming
 */
public final class EndPlaybackTimingReq {

    /**
     * liveId
     */
    public String liveId = "";

    /**
     * transId
     */
    public String transId = "";

    public EndPlaybackTimingReq() {
    }

    public EndPlaybackTimingReq(
            String liveId,
            String transId) {
        // Neither value is checked, so empty or null identifiers pass straight through to the
        // manager.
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
        return "EndPlaybackTimingReq{" +
                "liveId=" + liveId +
                ",transId=" + transId +
        "}";
    }
}
