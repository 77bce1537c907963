// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): where the SDK's logger writes.
package com.aliyun.roompaas.base.log;

public interface LoggerHandler {
    void log(LogLevel level, String tag, String message, Throwable throwable);
}
