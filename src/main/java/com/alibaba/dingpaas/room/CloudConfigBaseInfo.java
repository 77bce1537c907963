/*
 * Bundles a PcSystemInfo and a MobileSystemInfo into the baseInfo carried by GetCloudConfigReq,
 * with public fields, plain getters and a toString that nests each part's own toString.
 */
package com.alibaba.dingpaas.room;

/**
 * 拉取组件配置基本信息
 **/
public final class CloudConfigBaseInfo {
    public PcSystemInfo pcSystemInfo;

    public MobileSystemInfo mobileSystemInfo;

    public CloudConfigBaseInfo(
            PcSystemInfo pcSystemInfo,
            MobileSystemInfo mobileSystemInfo) {
        this.pcSystemInfo = pcSystemInfo;
        this.mobileSystemInfo = mobileSystemInfo;
    }

    /**
     * Leaves both parts null, so toString then prints pcSystemInfo=null and mobileSystemInfo=null.
     */
    public CloudConfigBaseInfo() {
    }

    public PcSystemInfo getPcSystemInfo() {
        return pcSystemInfo;
    }

    public MobileSystemInfo getMobileSystemInfo() {
        return mobileSystemInfo;
    }

    @Override
    public String toString() {
        return "CloudConfigBaseInfo{" +
                "pcSystemInfo=" + pcSystemInfo +
                ",mobileSystemInfo=" + mobileSystemInfo +
                "}";
    }
}
