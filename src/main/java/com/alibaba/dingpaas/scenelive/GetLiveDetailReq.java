/*
 * Request data naming, by id, the live whose details are wanted.
 */
package com.alibaba.dingpaas.scenelive;

public final class GetLiveDetailReq {
    /**
     * 直播 ID
     */
    public String liveId;

    public GetLiveDetailReq(
            String liveId)
    {
        this.liveId = liveId;
    }

    public GetLiveDetailReq() {};

    public String getLiveId() {
        return liveId;
    }

    @Override
    public String toString() {
        // A default instance prints GetLiveDetailReq{liveId=null}.
        return "GetLiveDetailReq{" +
                "liveId=" + liveId +
                "}";
    }
}
