/*
 * Carries the two string identifiers sent with a continuePlaybackTiming call through LiveManager.
 * Both fields start as empty strings, so a request from the no-argument constructor sends ""
 * rather than null.
 */
package com.alibaba.dingpaas.live;

/**
 * continuePlaybackTiming
 */
public final class ContinuePlaybackTimingReq {

    /**
     * liveId
     */
    public String liveId = "";

    /**
     * transId
     */
    public String transId = "";

    public ContinuePlaybackTimingReq() {
    }

    public ContinuePlaybackTimingReq(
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
        // For example, liveId "a" and transId "b" print as
        // ContinuePlaybackTimingReq{liveId=a,transId=b}.
        return "ContinuePlaybackTimingReq{" +
                "liveId=" + liveId +
                ",transId=" + transId +
        "}";
    }
}
