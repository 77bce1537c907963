/*
 * Tags which side an error comes from with an integer code: client module 0, server 1, or outside
 * the client module 2. forValue converts a code back through a static map and returns null for any
 * other number.
 */
package com.alibaba.dingpaas.base;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DPSErrDomain {
    /**客户端模块id*/
    DPS_ERR_DOMAIN_CLIENT(0),
    /**服务端模块id*/
    DPS_ERR_DOMAIN_SERVER(1),
    /**客户端模块外id*/
    DPS_ERR_EXTERNAL(2);

    private static final Map<Integer, DPSErrDomain> sValueToEnumMap = new HashMap<>();
    static {
        for (DPSErrDomain e : EnumSet.allOf(DPSErrDomain.class)) {
            sValueToEnumMap.put(e.value, e);
        }
    }

    public static DPSErrDomain forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    private DPSErrDomain(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
