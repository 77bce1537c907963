/*
 * Request to start recording the conference named by its single confId field.
 */
package com.alibaba.dingpaas.rtc;

/**
 * 开始录制
 */
public final class StartRecordReq {
    /**
     * 会议ID
     */
    public String confId;

    /**
     * The default constructor sets confId to an empty string instead of null.
     */
    public StartRecordReq() { this.confId = ""; }

    public StartRecordReq(String confId) {
        this.confId = confId;
    }

    public String getConfId() {
        return confId;
    }

    @Override
    public String toString() {
        return "StartRecordReq{" +
                "confId=" + confId +
                "}";
    }
}
