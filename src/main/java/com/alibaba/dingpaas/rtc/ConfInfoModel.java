/*
 * Describes one conference as public fields with matching getters: its tenant, app, room and
 * conference ids, title, status code, planned and actual start and end times, duration, source,
 * anchor, playback address and the users inside it. Objects are either built empty and filled
 * field by field, or built at once through the full constructor. GetConfDetailRsp and
 * ReportJoinStatusRsp each carry one. toString prints every field and includes each user's own
 * toString through the list.
 */
package com.alibaba.dingpaas.rtc;

import java.util.ArrayList;

/**
 * 会议信息结构
 */
public final class ConfInfoModel {
    /** 租户id */
    public String tenantId;
    /** appid */
    public String appId;
    /** 房间id */
    public String roomId;
    /** 会议id */
    public String confId;
    public String title;
    /**
     * Status is a raw int; no constants for its values are defined here, and it defaults to zero.
     */
    public int status;
    /**
     * Nothing here checks that preStartTime precedes preEndTime, or that duration equals endTime
     * minus startTime.
     */
    public long preStartTime;
    public long preEndTime;
    public long startTime;
    public long endTime;
    public long duration;
    public int source;
    public String sourceId;
    public String extension;
    public String anchorId;
    public String anchorNickname;
    public String playbackUrl;
    /** 会议内用户列表 */
    public ArrayList<ConfUserModel> userList;

    /**
     * Every string starts empty and every number at zero, but userList is left null, so callers
     * must check it before iterating.
     */
    public ConfInfoModel()
    {
        this.tenantId = "";
        this.appId = "";
        this.roomId = "";
        this.confId = "";
        this.title = "";
        this.status = 0;
        this.preStartTime = 0L;
        this.preEndTime = 0L;
        this.startTime = 0L;
        this.endTime = 0L;
        this.duration = 0L;
        this.source = 0;
        this.sourceId = "";
        this.extension = "";
        this.anchorId = "";
        this.anchorNickname = "";
        this.playbackUrl = "";
    }

    /**
     * The parameter order differs from the field order: userList comes fifth, right after confId,
     * so positional calls must follow this list rather than the declarations.
     */
    public ConfInfoModel(
            String tenantId,
            String appId,
            String roomId,
            String confId,
            ArrayList<ConfUserModel> userList,
            String title,
            int status,
            long preStartTime,
            long preEndTime,
            long startTime,
            long endTime,
            long duration,
            int source,
            String sourceId,
            String extension,
            String anchorId,
            String anchorNickname,
            String playbackUrl)
    {
        this.tenantId = tenantId;
        this.appId = appId;
        this.roomId = roomId;
        this.confId = confId;
        // The list is stored by reference, so changes the caller makes to it afterwards show
        // through getUserList.
        this.userList = userList;
        this.title = title;
        this.status = status;
        this.preStartTime = preStartTime;
        this.preEndTime = preEndTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.source = source;
        this.sourceId = sourceId;
        this.extension = extension;
        this.anchorId = anchorId;
        this.anchorNickname = anchorNickname;
        this.playbackUrl = playbackUrl;
    }

    public String getTenantId()
    {
        return tenantId;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getRoomId()
    {
        return roomId;
    }

    public String getConfId()
    {
        return confId;
    }

    public ArrayList<ConfUserModel> getUserList()
    {
        return userList;
    }

    public String getTitle()
    {
        return title;
    }

    public int getStatus()
    {
        return status;
    }

    public long getPreStartTime()
    {
        return preStartTime;
    }

    public long getPreEndTime()
    {
        return preEndTime;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public long getDuration()
    {
        return duration;
    }

    public int getSource()
    {
        return source;
    }

    public String getSourceId()
    {
        return sourceId;
    }

    public String getExtension()
    {
        return extension;
    }

    public String getAnchorId()
    {
        return anchorId;
    }

    public String getAnchorNickname()
    {
        return anchorNickname;
    }

    public String getPlaybackUrl()
    {
        return playbackUrl;
    }

    @Override
    public String toString()
    {
        // userList is printed through ArrayList.toString, which calls each ConfUserModel's
        // toString, or prints null when the list is unset.
        return "ConfInfoModel{"
                + "tenantId=" + tenantId
                + ",appId=" + appId
                + ",roomId=" + roomId
                + ",confId=" + confId
                + ",userList=" + userList
                + ",title=" + title
                + ",status=" + status
                + ",preStartTime=" + preStartTime
                + ",preEndTime=" + preEndTime
                + ",startTime=" + startTime
                + ",endTime=" + endTime
                + ",duration=" + duration
                + ",source=" + source
                + ",sourceId=" + sourceId
                + ",extension=" + extension
                + ",anchorId=" + anchorId
                + ",anchorNickname=" + anchorNickname
                + ",playbackUrl=" + playbackUrl
                + "}";
    }
}
