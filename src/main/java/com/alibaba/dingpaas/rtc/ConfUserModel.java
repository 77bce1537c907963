/*
 * Describes one user inside a conference as public fields with getters: ids, nickname, extension,
 * join status and error code, camera and microphone states, source, device, enter and leave times,
 * tenant and duration. ConfInfoModel holds a list of these, and toString prints every field in
 * declaration order.
 */
package com.alibaba.dingpaas.rtc;

/**
 * 会议内用户结构
 */
public final class ConfUserModel {
    /** 用户id */
    public String userId;
    /** 昵称 */
    public String nickname;
    /** 扩展字段 */
    public String extension;
    /**
     * status and errorCode are stored as given; nothing here ties a nonzero status to a non-empty
     * errorCode.
     */
    public int status;
    public String errorCode;
    public int cameraStatus;
    public int micphoneStatus;
    public int source;
    public String soueceId;
    public String deviceId;
    /**
     * enterTime and leveaTime default to 0L; no check keeps leveaTime at or after enterTime, nor
     * duration equal to their difference.
     */
    public long enterTime;
    public long leveaTime;
    public String tenantId;
    public long duration;

    /**
     * cameraStatus and micphoneStatus start at 1 rather than 0, while ReportJoinStatusReq starts
     * the same two fields at 0, so a default-built user and a default-built report disagree.
     */
    public ConfUserModel()
    {
        this.userId = "";
        this.nickname = "";
        this.extension = "";
        this.status = 0;
        this.errorCode = "";
        this.cameraStatus = 1;
        this.micphoneStatus = 1;
        this.source = 0;
        this.soueceId = "";
        this.deviceId = "";
        this.enterTime = 0L;
        this.leveaTime = 0L;
        this.tenantId = "";
        this.duration = 0L;
    }

    /**
     * Parameters follow the field declaration order, so a positional call lines up with the fields
     * one to one.
     */
    public ConfUserModel(
            String userId,
            String nickname,
            String extension,
            int status,
            String errorCode,
            int cameraStatus,
            int micphoneStatus,
            int source,
            String soueceId,
            String deviceId,
            long enterTime,
            long leveaTime,
            String tenantId,
            long duration)
    {
        this.userId = userId;
        this.nickname = nickname;
        this.extension = extension;
        this.status = status;
        this.errorCode = errorCode;
        this.cameraStatus = cameraStatus;
        this.micphoneStatus = micphoneStatus;
        this.source = source;
        // soueceId keeps that spelling in the field, the getter and the toString label, so all
        // three must change together if it is renamed.
        this.soueceId = soueceId;
        this.deviceId = deviceId;
        this.enterTime = enterTime;
        this.leveaTime = leveaTime;
        this.tenantId = tenantId;
        this.duration = duration;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getExtension()
    {
        return extension;
    }

    public int getStatus()
    {
        return status;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public int getCameraStatus()
    {
        return cameraStatus;
    }

    public int getMicphoneStatus()
    {
        return micphoneStatus;
    }

    public int getSource()
    {
        return source;
    }

    public String getSoueceId()
    {
        return soueceId;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public long getEnterTime()
    {
        return enterTime;
    }

    public long getLeveaTime()
    {
        return leveaTime;
    }

    public String getTenantId()
    {
        return tenantId;
    }

    public long getDuration()
    {
        return duration;
    }

    @Override
    public String toString()
    {
        return "ConfUserModel{"
                + "userId=" + userId
                + ",nickname=" + nickname
                + ",extension=" + extension
                + ",status=" + status
                + ",errorCode=" + errorCode
                + ",cameraStatus=" + cameraStatus
                + ",micphoneStatus=" + micphoneStatus
                + ",source=" + source
                + ",soueceId=" + soueceId
                + ",deviceId=" + deviceId
                + ",enterTime=" + enterTime
                + ",leveaTime=" + leveaTime
                + ",tenantId=" + tenantId
                + ",duration=" + duration
                + "}";
    }
}
