/*
 * Maps each key to its configuration string; this is the result type handed to
 * GetCloudConfigCb.onSuccess.
 */
package com.alibaba.dingpaas.room;

import java.util.HashMap;

public final class GetCloudConfigRsp {
    public HashMap<String, String> keyConfigMap;

    public GetCloudConfigRsp(
            final HashMap<String, String> keyConfigMap) {
        this.keyConfigMap = keyConfigMap;
    }

    public GetCloudConfigRsp() {
    }

    /**
     * Returns the map itself; keyConfigMap is null after the no-argument constructor.
     */
    public HashMap<String, String> getKeyConfigMap() {
        return this.keyConfigMap;
    }

    @Override
    public String toString() {
        return "GetCloudConfigRsp{" +
                "keyConfigMap=" + keyConfigMap +
                "}";
    }
}
