/*
 * Holds one page of per-user statistics for a live session: the liveId, a list of
 * UserLiveStatisticsModel entries, and a hasMore flag. The list has no default and stays null
 * unless it is set, while hasMore starts false.
 */
package com.alibaba.dingpaas.live;

import java.util.ArrayList;

/**
 * getLiveUserStatistics
 */
public final class GetLiveUserStatisticsRsp {

    /**
     * liveId
     */
    public String liveId = "";

    /**
     * userLiveStatisticList
     */
    public ArrayList<UserLiveStatisticsModel> userLiveStatisticList;

    /**
     * hasMore
     */
    public boolean hasMore = false;

    public GetLiveUserStatisticsRsp() {
    }

    public GetLiveUserStatisticsRsp(
            String liveId,
            ArrayList<UserLiveStatisticsModel> userLiveStatisticList,
            boolean hasMore) {
        this.liveId = liveId;
        // The constructor keeps the caller's list reference rather than copying it, so later
        // changes to that list show through the getter.
        this.userLiveStatisticList = userLiveStatisticList;
        this.hasMore = hasMore;
    }

    public String getLiveId() {
        return liveId;
    }

    public ArrayList<UserLiveStatisticsModel> getUserLiveStatisticList() {
        return userLiveStatisticList;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList.toString, giving for example
        // userLiveStatisticList=[UserLiveStatisticsModel{watchLiveTime=5,watchPlaybackTime=0,uid=u1}]
        // or userLiveStatisticList=null.
        return "GetLiveUserStatisticsRsp{" +
                "liveId=" + liveId +
                ",userLiveStatisticList=" + userLiveStatisticList +
                ",hasMore=" + hasMore +
        "}";
    }
}
