/*
 * Gives each server environment a fixed integer code: daily 0, pre-release 1 and online 2.
 * forValue maps a code back through a map built once from every constant, and yields null for any
 * other code.
 */
package com.alibaba.dingpaas.base;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**钉钉服务器环境*/
public enum DPSEnvType {
    /**日常环境*/
    ENV_TYPE_DAILY(0),
    /**预发布环境*/
    ENV_TYPE_PRE_RELEASE(1),
    /**线上环境*/
    ENV_TYPE_ONLINE(2);

    private static final Map<Integer, DPSEnvType> sValueToEnumMap = new HashMap<>();
    static {
        for (DPSEnvType e : EnumSet.allOf(DPSEnvType.class)) {
            sValueToEnumMap.put(e.value, e);
        }
    }

    public static DPSEnvType forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    private DPSEnvType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
