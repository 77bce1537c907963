/*
 * Holds a room's id, title, notice, owner, the audience counts uv, onlineCount and pv, and a
 * PluginInstanceInfo, as public mutable fields. Strings default to empty, counts to zero and
 * pluginInstanceInfo to null, and toString concatenates them in declaration order.
 */
package com.alibaba.dingpaas.room;

/**
 * 直播间信息
 **/
public final class RoomInfo {
    /**
     * roomId
     **/
    public String roomId = "";

    /**
     * 直播间标题
     **/
    public String title = "";

    /**
     * 直播间公告
     **/
    public String notice = "";

    /**
     * 房主id
     **/
    public String ownerId = "";

    /**
     * 独立观众
     **/
    public int uv = 0;

    /**
     * 在线人数
     **/
    public int onlineCount = 0;

    /**
     * 插件实例信息
     **/
    public PluginInstanceInfo pluginInstanceInfo;

    /**
     * pv
     **/
    public int pv = 0;

    /**
     * pluginInstanceInfo sits between onlineCount and pv in the argument list, so the three int
     * counts are not adjacent; all values are stored unchecked, so negative counts or null strings
     * pass through.
     */
    public RoomInfo(
            String roomId,
            String title,
            String notice,
            String ownerId,
            int uv,
            int onlineCount,
            PluginInstanceInfo pluginInstanceInfo,
            int pv) {
        this.roomId = roomId;
        this.title = title;
        this.notice = notice;
        this.ownerId = ownerId;
        this.uv = uv;
        this.onlineCount = onlineCount;
        this.pluginInstanceInfo = pluginInstanceInfo;
        this.pv = pv;
    }

    /**
     * pluginInstanceInfo stays null here, and toString then prints pluginInstanceInfo=null.
     */
    public RoomInfo() {
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getNotice() {
        return notice;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getUv() {
        return uv;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public PluginInstanceInfo getPluginInstanceInfo() {
        return pluginInstanceInfo;
    }

    public int getPv() {
        return pv;
    }

    /**
     * When pluginInstanceInfo is present, it is rendered by its own toString.
     */
    @Override
    public String toString() {
        return "RoomInfo{" +
                "roomId=" + roomId +
                ",title=" + title +
                ",notice=" + notice +
                ",ownerId=" + ownerId +
                ",uv=" + uv +
                ",onlineCount=" + onlineCount +
                ",pluginInstanceInfo=" + pluginInstanceInfo +
                ",pv=" + pv +
                "}";
    }
}
