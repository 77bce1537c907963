/*
 * Describes one page of a per-user statistics query for a live session, passed to
 * LiveManager.getLiveUserStatistics. pageSize and page both default to 0, and the constructor
 * stores them as given.
 */
package com.alibaba.dingpaas.live;

/**
 * getLiveUserStatistics
 */
public final class GetLiveUserStatisticsReq {

    /**
     * liveId
     */
    public String liveId = "";

    /**
     * pageSize
     */
    public int pageSize = 0;

    /**
     * page
     */
    public int page = 0;

    public GetLiveUserStatisticsReq() {
    }

    public GetLiveUserStatisticsReq(
            String liveId,
            int pageSize,
            int page) {
        this.liveId = liveId;
        // No range check is made here, so zero or negative page values reach the manager
        // unchanged.
        this.pageSize = pageSize;
        this.page = page;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }

    @Override
    public String toString() {
        return "GetLiveUserStatisticsReq{" +
                "liveId=" + liveId +
                ",pageSize=" + pageSize +
                ",page=" + page +
        "}";
    }
}
