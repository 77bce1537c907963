/*
 * Describes a mobile device's processor, device type, version fields, name, core count and CPU
 * frequency, and forms the mobile half of CloudConfigBaseInfo. The ints default to zero and the
 * two strings to null, and toString lists every field in declaration order.
 */
package com.alibaba.dingpaas.room;

/**
 * mobile系统信息
 **/
public final class MobileSystemInfo {
    /**
     * 处理器名称
     **/
    public String processorName;

    /**
     * 设备类型，android：1，iOS:2
     **/
    public int deviceType = 0;

    /**
     * Set only through the seven-argument constructor or by assignment; otherwise it stays 0.
     */
    public int deviceVersion = 0;

    /**
     * iOS系统版本号
     **/
    public int iosVersion = 0;

    /**
     * 设备名称
     **/
    public String deviceName;

    /**
     * 核数
     **/
    public int cores = 0;

    /**
     * cpu主频
     **/
    public int cpuFrequency = 0;

    /**
     * With this constructor deviceType stays 0, which matches neither listed type value, and
     * processorName and deviceName stay null.
     */
    public MobileSystemInfo() {
    }

    /**
     * Arguments follow field order, with three ints between the two strings and two after them, so
     * swapping same-typed values still compiles; nothing is range-checked.
     */
    public MobileSystemInfo(
            String processorName,
            int deviceType,
            int deviceVersion,
            int iosVersion,
            String deviceName,
            int cores,
            int cpuFrequency) {
        this.processorName = processorName;
        this.deviceType = deviceType;
        this.deviceVersion = deviceVersion;
        this.iosVersion = iosVersion;
        this.deviceName = deviceName;
        this.cores = cores;
        this.cpuFrequency = cpuFrequency;
    }

    public String getProcessorName() {
        return processorName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public int getIosVersion() {
        return iosVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getCores() {
        return cores;
    }

    public int getCpuFrequency() {
        return cpuFrequency;
    }

    @Override
    public String toString() {
        return "MobileSystemInfo{" +
                "processorName=" + processorName +
                ",deviceType=" + deviceType +
                ",deviceVersion=" + deviceVersion +
                ",iosVersion=" + iosVersion +
                ",deviceName=" + deviceName +
                ",cores=" + cores +
                ",cpuFrequency=" + cpuFrequency +
                "}";
    }
}
