/*
 * Holds the anchor, title, planned schedule, introduction, cover and custom text that createLive
 * sends through RoomManager to native code. Every field is public and mutable, so a caller may
 * fill it through the seven-argument constructor or by assignment after the no-argument one.
 */
package com.alibaba.dingpaas.room;

/**
 * 创建Live
 **/
public final class CreateLiveReq {
    /**
     * 主播id
     **/
    public String anchorId = "";

    /**
     * 标题
     **/
    public String title = "";

    /**
     * 预计开始时间，UTC时间戳，单位秒
     **/
    public long preStartDate = 0;

    /**
     * 预计结束时间，UTC时间戳，单位秒
     **/
    public long preEndDate = 0;

    /**
     * 直播简介
     **/
    public String introduction = "";

    /**
     * 封面地址
     **/
    public String coverUrl = "";

    /**
     * 用户自定义信息
     **/
    public String userDefineField = "";

    /**
     * Arguments are stored as given, with no check; passing null replaces the empty-string
     * default, and toString then prints null for that field.
     */
    public CreateLiveReq(
            String anchorId,
            String title,
            long preStartDate,
            long preEndDate,
            String introduction,
            String coverUrl,
            String userDefineField) {
        this.anchorId = anchorId;
        this.title = title;
        this.preStartDate = preStartDate;
        // Nothing enforces preEndDate after preStartDate; a one-hour plan in seconds has
        // preEndDate equal to preStartDate plus 3600.
        this.preEndDate = preEndDate;
        this.introduction = introduction;
        this.coverUrl = coverUrl;
        this.userDefineField = userDefineField;
    }

    /**
     * Keeps the defaults: empty strings and zero times.
     */
    public CreateLiveReq() {
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getTitle() {
        return title;
    }

    public long getPreStartDate() {
        return preStartDate;
    }

    public long getPreEndDate() {
        return preEndDate;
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
        return "CreateLiveReq{" +
                "anchorId=" + anchorId +
                ",title=" + title +
                ",preStartDate=" + preStartDate +
                ",preEndDate=" + preEndDate +
                ",introduction=" + introduction +
                ",coverUrl=" + coverUrl +
                ",userDefineField=" + userDefineField +
                "}";
    }
}
