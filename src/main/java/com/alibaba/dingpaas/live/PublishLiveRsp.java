/*
 * Collects the four values returned for a publishLive request: liveId, pushUrl, liveUrl and an int
 * status. The strings default to empty and status defaults to 0, so an object built without
 * arguments reads as empty values and zero.
 */
package com.alibaba.dingpaas.live;

/**
 * publishLive
 */
public final class PublishLiveRsp {

    /**
     * liveId
     */
    public String liveId = "";

    /**
     * pushUrl
     */
    public String pushUrl = "";

    /**
     * liveUrl
     */
    public String liveUrl = "";

    /**
     * status
     */
    public int status = 0;

    public PublishLiveRsp() {
    }

    public PublishLiveRsp(
            String liveId,
            String pushUrl,
            String liveUrl,
            int status) {
        this.liveId = liveId;
        this.pushUrl = pushUrl;
        this.liveUrl = liveUrl;
        this.status = status;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // For example, liveId "a", pushUrl "p", liveUrl "l" and status 1 print as
        // PublishLiveRsp{liveId=a,pushUrl=p,liveUrl=l,status=1}.
        return "PublishLiveRsp{" +
                "liveId=" + liveId +
                ",pushUrl=" + pushUrl +
                ",liveUrl=" + liveUrl +
                ",status=" + status +
        "}";
    }
}
