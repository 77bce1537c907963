package com.alibaba.dingpaas.monitorhub;

/**
 * 心跳指标上报service回调接口
 */
public interface HeartbeatListener {

    /**
     * 通知service进行指标上报
     */
    public void onHeartbeatProcessReportRemote();
}
