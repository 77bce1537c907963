/*
 * Holds one user's statistics entry, as listed in GetLiveUserStatisticsRsp: the uid plus two long
 * counters for live watching and playback watching. The counters default to 0 and the uid to an
 * empty string.
 */
package com.alibaba.dingpaas.live;

/**
 * UserLiveStatisticsModel
 */
public final class UserLiveStatisticsModel {

    /**
     * watchLiveTime
     */
    public long watchLiveTime = 0;

    /**
     * watchPlaybackTime
     */
    public long watchPlaybackTime = 0;

    /**
     * uid
     */
    public String uid = "";

    public UserLiveStatisticsModel() {
    }

    public UserLiveStatisticsModel(
            long watchLiveTime,
            long watchPlaybackTime,
            String uid) {
        // The two counters are stored as given, with no check that they are non-negative.
        this.watchLiveTime = watchLiveTime;
        this.watchPlaybackTime = watchPlaybackTime;
        this.uid = uid;
    }

    public long getWatchLiveTime() {
        return watchLiveTime;
    }

    public long getWatchPlaybackTime() {
        return watchPlaybackTime;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // For example, 120, 30 and uid "u1" print as
        // UserLiveStatisticsModel{watchLiveTime=120,watchPlaybackTime=30,uid=u1}.
        return "UserLiveStatisticsModel{" +
                "watchLiveTime=" + watchLiveTime +
                ",watchPlaybackTime=" + watchPlaybackTime +
                ",uid=" + uid +
        "}";
    }
}
