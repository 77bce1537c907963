package com.alibaba.dingpaas.monitorhub;

/**
 * 心跳指标上报service回调接口
 */
public interface MonitorhubHeartbeatCallback {
    /**
     * 通知service进行指标上报
     */
    void onHeartbeatProcess();
}
