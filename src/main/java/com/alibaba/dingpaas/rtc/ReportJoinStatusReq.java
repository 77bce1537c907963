/*
 * Reports a user's join state in a conference: the conference and source ids, nickname, join
 * status code, error code, and camera and microphone states.
 */
package com.alibaba.dingpaas.rtc;

/**
 * 上报会议状态请求结构
 */
public final class ReportJoinStatusReq {

    /** 会议id */
    public String confId;

    /** 来源id */
    public String sourceId;

    /** 昵称 */
    public String nickname;

    /** 入会状态 */
    public int joinStatus;

    /** 错误信息 */
    public String errorCode;

    /** 摄像头状态 */
    public int cameraStatus;

    /** 麦克风状态 */
    public int micphoneStatus;

    public ReportJoinStatusReq()
    {
        this.confId = "";
        this.sourceId = "";
        this.nickname = "";
        // joinStatus defaults to 3, not 0, so a report built empty carries that code until it is
        // set.
        this.joinStatus = 3;
        this.errorCode = "";
        // Camera and microphone default to 0 here, whereas ConfUserModel starts both at 1, so
        // copying defaults between the two changes the values.
        this.cameraStatus = 0;
        this.micphoneStatus = 0;
    }

    /**
     * Parameters follow field order, and every int is taken as given with no range check.
     */
    public ReportJoinStatusReq(
            String confId,
            String sourceId,
            String nickname,
            int joinStatus,
            String errorCode,
            int cameraStatus,
            int micphoneStatus)
    {
        this.confId = confId;
        this.sourceId = sourceId;
        this.nickname = nickname;
        this.joinStatus = joinStatus;
        // errorCode is a string and is stored independently of joinStatus.
        this.errorCode = errorCode;
        this.cameraStatus = cameraStatus;
        this.micphoneStatus = micphoneStatus;
    }

    public String getConfId()
    {
        return confId;
    }

    public String getSourceId()
    {
        return sourceId;
    }

    public String getNickname()
    {
        return nickname;
    }

    public int getJoinStatus()
    {
        return joinStatus;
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

    @Override
    public String toString()
    {
        // Prints all seven fields in declaration order.
        return "ReportJoinStatusReq{"
                + "confId=" + confId
                + ",sourceId=" + sourceId
                + ",nickname=" + nickname
                + ",joinStatus=" + joinStatus
                + ",errorCode=" + errorCode
                + ",cameraStatus=" + cameraStatus
                + ",micphoneStatus=" + micphoneStatus
                + "}";
    }
}
