// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): a listener of the native engine.
package com.alibaba.dingpaas.base;

public interface DPSLogHandler {
    void onLog(DPSLogLevel level, String log);
}
