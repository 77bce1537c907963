/*
 * Asks getCloudConfig for the configuration entries named in keyList, sending device details in
 * baseInfo; both fields start null under the no-argument constructor.
 */
package com.alibaba.dingpaas.room;

import java.util.ArrayList;

/**
 * 拉取组件配置
 **/
public final class GetCloudConfigReq {
    public ArrayList<String> keyList;

    public CloudConfigBaseInfo baseInfo;

    public GetCloudConfigReq(
            final ArrayList<String> keyList,
            final CloudConfigBaseInfo baseInfo) {
        this.keyList = keyList;
        this.baseInfo = baseInfo;
    }

    public GetCloudConfigReq() {
    }

    /**
     * Returns the stored list itself, so edits through it change this request.
     */
    public ArrayList<String> getKeyList() {
        return this.keyList;
    }

    public CloudConfigBaseInfo getBaseInfo() {
        return this.baseInfo;
    }

    @Override
    public String toString() {
        return "GetCloudConfigReq{" +
                "keyList=" + keyList +
                ",baseInfo=" + baseInfo +
                "}";
    }
}
