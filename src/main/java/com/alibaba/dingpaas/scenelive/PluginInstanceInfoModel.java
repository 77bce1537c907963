/*
 * Describes one plugin instance in a live's plugin list: plugin id, instance id, a creation time
 * as a long and an extension map.
 */
package com.alibaba.dingpaas.scenelive;

import java.util.HashMap;

public final class PluginInstanceInfoModel {
    /**
     * 插件id
     */
    public String pluginId;

    /**
     * 实例id
     */
    public String instanceId;

    /**
     * 创建时间
     */
    public long createTime = 0;

    /**
     * 扩展
     */
    public HashMap<String, String> extension;

    public PluginInstanceInfoModel(
            String pluginId,
            String instanceId,
            long createTime,
            HashMap<String, String> extension)
    {
        this.pluginId = pluginId;
        this.instanceId = instanceId;
        this.createTime = createTime;
        // The map is kept by reference, so edits to the caller's map appear here.
        this.extension = extension;
    }

    /**
     * Leaves both ids and extension null and createTime at 0.
     */
    public PluginInstanceInfoModel() {};

    public String getPluginId() {
        return pluginId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // A default instance prints
        // PluginInstanceInfoModel{pluginId=null,instanceId=null,createTime=0,extension=null}.
        return "PluginInstanceInfoModel{" +
                "pluginId=" + pluginId +
                ",instanceId=" + instanceId +
                ",createTime=" + createTime +
                ",extension=" + extension +
                "}";
    }
}
