// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): log levels of the SDK's logger.
package com.aliyun.roompaas.base.log;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}
