/*
 * Defines log severities as integer codes that rise with severity, from debug 0 through fatal 4.
 * forValue recovers the constant from a code through a map filled once at class load, and returns
 * null for codes outside 0-4.
 */
package com.alibaba.dingpaas.base;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DPSLogLevel {
    DPS_LOG_LEVEL_DEBUG(0),
    DPS_LOG_LEVEL_INFO(1),
    DPS_LOG_LEVEL_WARNING(2),
    DPS_LOG_LEVEL_ERROR(3),
    DPS_LOG_LEVEL_FATAL(4);

    private static final Map<Integer, DPSLogLevel> sValueToEnumMap = new HashMap<>();
    static {
        for (DPSLogLevel e : EnumSet.allOf(DPSLogLevel.class)) {
            sValueToEnumMap.put(e.value, e);
        }
    }

    public static DPSLogLevel forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    private DPSLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
