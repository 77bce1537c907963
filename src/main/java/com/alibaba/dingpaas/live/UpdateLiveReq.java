/*
 * Carries the liveId and four descriptive strings (title, introduction, coverUrl, userDefineField)
 * passed to LiveManager.updateLive. Every field defaults to an empty string, so fields the caller
 * never sets are sent as "" rather than null.
 */
package com.alibaba.dingpaas.live;

/**
 * updateLive
 */
public final class UpdateLiveReq {

    /**
     * liveId
     */
    public String liveId = "";

    /**
     * title
     */
    public String title = "";

    /**
     * introduction
     */
    public String introduction = "";

    /**
     * coverUrl
     */
    public String coverUrl = "";

    /**
     * userDefineField
     */
    public String userDefineField = "";

    public UpdateLiveReq() {
    }

    public UpdateLiveReq(
            String liveId,
            String title,
            String introduction,
            String coverUrl,
            String userDefineField) {
        // Arguments are stored in parameter order with no checks, so swapping two string arguments
        // compiles without error.
        this.liveId = liveId;
        this.title = title;
        this.introduction = introduction;
        this.coverUrl = coverUrl;
        this.userDefineField = userDefineField;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUserDefineField() {
        return userDefineField;
    }

    @Override
    public String toString() {
        // All five fields print unquoted and separated only by commas, so values that contain
        // commas make the output ambiguous to read.
        return "UpdateLiveReq{" +
                "liveId=" + liveId +
                ",title=" + title +
                ",introduction=" + introduction +
                ",coverUrl=" + coverUrl +
                ",userDefineField=" + userDefineField +
        "}";
    }
}
