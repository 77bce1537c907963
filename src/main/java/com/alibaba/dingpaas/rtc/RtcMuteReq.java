/*
 * Mutable request carrying a conference ID, a target user ID and an on/off flag for a microphone
 * or speaker switch. Its fields are public and can also be read through getters. toString prints
 * all three fields.
 */
package com.alibaba.dingpaas.rtc;

/**
 * 麦克风开关/扬声器开关
 */
public final class RtcMuteReq {
    /**
     * 会议ID
     */
    public String confId;
    /**
     * 操作的用户userId
     */
    public String userId;
    /**
     * 状态 true:开 false:关
     */
    public boolean open;

    /**
     * Sets empty strings and false, so a default instance has no null fields. The three-argument
     * constructor stores its arguments as given, nulls included.
     */
    public RtcMuteReq() { this.confId = ""; this.userId = ""; this.open = false; }

    public RtcMuteReq(String confId,
                      String userId,
                      boolean open) {
        this.confId = confId;
        this.userId = userId;
        this.open = open;
    }

    public String getConfId() {
        return confId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "RtcMuteReq{" +
                "confId=" + confId +
                ",userId=" + userId +
                ",open=" + open +
                "}";
    }
}
