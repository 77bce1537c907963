/*
 * Detail data for one live. Eighteen public fields hold its ids, numeric status, descriptive text,
 * viewer counts, create and end times, playback, push and play URLs, plugin instances and an
 * extension map. It stores what it is given and renders it in toString; no field is computed from
 * another. Compared with CreateLiveRsp it adds status, uv, onlineCount, createTime and endTime,
 * and places status right after liveId.
 */
package com.alibaba.dingpaas.scenelive;

import java.util.ArrayList;
import java.util.HashMap;

public final class GetLiveDetailRsp {
    /**
     * 应用 ID
     */
    public String appId;

    /**
     * 直播 ID
     */
    public String liveId;

    /**
     * 直播状态
     */
    public int status = 0;

    /**
     * 群id
     */
    public String roomId;

    /**
     * 聊天ID
     */
    public String chatId;

    /**
     * 标题
     */
    public String title;

    /**
     * 公告
     */
    public String notice;

    /**
     * 封面
     */
    public String coverUrl;

    /**
     * 主播 id
     */
    public String anchorId;

    /**
     * 累计观看人数/UV
     */
    public int uv = 0;

    /**
     * 在线人数
     */
    public int onlineCount = 0;

    /**
     * 回放地址
     */
    public String playbackUrl;

    /**
     * 创建时间
     */
    public long createTime = 0;

    /**
     * 结束时间
     */
    public long endTime = 0;

    /**
     * 推流地址
     */
    public String pushUrl;

    /**
     * 播放地址
     */
    public String liveUrl;

    /**
     * 直播插件列表
     */
    public ArrayList<PluginInstanceInfoModel> pluginInstanceInfoList;

    /**
     * 扩展
     */
    public HashMap<String, String> extension;

    /**
     * Eighteen positional arguments in field order, which differs from CreateLiveRsp's order, so
     * code that builds both cannot reuse one argument list for the other. Swapping uv and
     * onlineCount, or createTime and endTime, compiles unnoticed.
     */
    public GetLiveDetailRsp(
            String appId,
            String liveId,
            int status,
            String roomId,
            String chatId,
            String title,
            String notice,
            String coverUrl,
            String anchorId,
            int uv,
            int onlineCount,
            String playbackUrl,
            long createTime,
            long endTime,
            String pushUrl,
            String liveUrl,
            ArrayList<PluginInstanceInfoModel> pluginInstanceInfoList,
            HashMap<String, String> extension)
    {
        this.appId = appId;
        this.liveId = liveId;
        this.status = status;
        this.roomId = roomId;
        this.chatId = chatId;
        this.title = title;
        this.notice = notice;
        this.coverUrl = coverUrl;
        this.anchorId = anchorId;
        this.uv = uv;
        this.onlineCount = onlineCount;
        this.playbackUrl = playbackUrl;
        this.createTime = createTime;
        this.endTime = endTime;
        this.pushUrl = pushUrl;
        this.liveUrl = liveUrl;
        // The list and the map are stored by reference, so they stay shared with the caller.
        this.pluginInstanceInfoList = pluginInstanceInfoList;
        this.extension = extension;
    }

    /**
     * Strings and collections start null; status, uv, onlineCount, createTime and endTime start at
     * 0.
     */
    public GetLiveDetailRsp() {};

    public String getAppId() {
        return appId;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getStatus() {
        return status;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getTitle() {
        return title;
    }

    public String getNotice() {
        return notice;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAnchorId() {
        return anchorId;
    }

    /**
     * uv and onlineCount are separate counters; neither is derived from the other here.
     */
    public int getUv() {
        return uv;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    /**
     * Stored as a bare long; no unit or conversion is applied in this class.
     */
    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    /**
     * Returns the list object itself, which may be null.
     */
    public ArrayList<PluginInstanceInfoModel> getPluginInstanceInfoList() {
        return pluginInstanceInfoList;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // Fields print in declaration order; a default instance shows uv=0,onlineCount=0 and
        // pluginInstanceInfoList=null.
        return "GetLiveDetailRsp{" +
                "appId=" + appId +
                ",liveId=" + liveId +
                ",status=" + status +
                ",roomId=" + roomId +
                ",chatId=" + chatId +
                ",title=" + title +
                ",notice=" + notice +
                ",coverUrl=" + coverUrl +
                ",anchorId=" + anchorId +
                ",uv=" + uv +
                ",onlineCount=" + onlineCount +
                ",playbackUrl=" + playbackUrl +
                ",createTime=" + createTime +
                ",endTime=" + endTime +
                ",pushUrl=" + pushUrl +
                ",liveUrl=" + liveUrl +
                ",pluginInstanceInfoList=" + pluginInstanceInfoList +
                ",extension=" + extension +
                "}";
    }
}
