/*
 * Lists trace phases by code: 1 for start, 2 for in process and 3 for end. forValue maps a code
 * back through a map built once at class load and gives null for any code outside 1 to 3, such as
 * forValue(0).
 */
package com.alibaba.dingpaas.monitorhub;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MonitorhubTraceType {
    MH_TRACE_TYPE_START(1),
    MH_TRACE_TYPE_IN_PROCESS(2),
    MH_TRACE_TYPE_END(3),
    ;

    private static final Map<Integer, MonitorhubTraceType> sValueToEnumMap = new HashMap<>();

    static {
        for (MonitorhubTraceType member : EnumSet.allOf(MonitorhubTraceType.class)) {
            sValueToEnumMap.put(member.getValue(), member);
        }
    }

    public static MonitorhubTraceType forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    MonitorhubTraceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
