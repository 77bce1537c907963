/*
 * Gives each stage of connecting and authorizing a fixed integer code, from unconnected 0 to
 * authed 4; forValue turns a code back into its constant through a map filled once at class load,
 * and returns null for an unknown code such as 5.
 */
package com.alibaba.dingpaas.base;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/** 链接状态 */
public enum DPSConnectionStatus {
    /**未连接*/
    CS_UNCONNECTED(0),
    /**连接中*/
    CS_CONNECTING(1),
    /**已经连上网络*/
    CS_CONNECTED(2),
    /**授权中*/
    CS_AUTHING(3),
    /**已经授权*/
    CS_AUTHED(4);

    private static final Map<Integer, DPSConnectionStatus> sValueToEnumMap = new HashMap<>();
    static {
        for (DPSConnectionStatus e : EnumSet.allOf(DPSConnectionStatus.class)) {
            sValueToEnumMap.put(e.value, e);
        }
    }

    public static DPSConnectionStatus forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    private DPSConnectionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
