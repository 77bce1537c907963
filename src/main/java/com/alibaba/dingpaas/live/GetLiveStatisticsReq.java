/*
 * Holds the liveId passed to LiveManager.getLiveStatistics. It defaults to an empty string, and
 * the constructor accepts any value without checking it.
 */
package com.alibaba.dingpaas.live;

/**
 * getLiveStatistics
 */
public final class GetLiveStatisticsReq {

    /**
     * liveId
     */
    public String liveId = "";

    public GetLiveStatisticsReq() {
    }

    public GetLiveStatisticsReq(
            String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    @Override
    public String toString() {
        return "GetLiveStatisticsReq{" +
                "liveId=" + liveId +
        "}";
    }
}
