/*
 * Holds the liveId passed to LiveManager.publishLive. It defaults to an empty string, and the
 * constructor stores any value as given.
 */
package com.alibaba.dingpaas.live;

/**
 * publishLive
 */
public final class PublishLiveReq {

    /**
     * liveId
     */
    public String liveId = "";

    public PublishLiveReq() {
    }

    public PublishLiveReq(
            String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    @Override
    public String toString() {
        return "PublishLiveReq{" +
                "liveId=" + liveId +
        "}";
    }
}
