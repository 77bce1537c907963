/*
 * Lists trace procedures by integer code; it holds one constant, with code 100. forValue looks a
 * code up in a map filled at class load and returns null for any other code, such as forValue(1).
 */
package com.alibaba.dingpaas.monitorhub;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MonitorhubProcedure {
    MFPROC_PAASSDK_RTC_ACT_TEST(100),
    ;

    private static final Map<Integer, MonitorhubProcedure> sValueToEnumMap = new HashMap<>();

    static {
        for (MonitorhubProcedure member : EnumSet.allOf(MonitorhubProcedure.class)) {
            sValueToEnumMap.put(member.getValue(), member);
        }
    }

    public static MonitorhubProcedure forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    MonitorhubProcedure(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
