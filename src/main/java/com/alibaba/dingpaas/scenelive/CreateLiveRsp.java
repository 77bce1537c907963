/*
 * Result data for a created live. It holds ids for the app, live, group and chat, the title,
 * notice, cover URL and anchor id, playback, push and play URLs, a list of plugin instances and a
 * string extension map. The thirteen public fields are set through a positional constructor or
 * directly. toString renders all of them and nests each plugin's own toString.
 */
package com.alibaba.dingpaas.scenelive;

import java.util.ArrayList;
import java.util.HashMap;

public final class CreateLiveRsp {
    /**
     * 应用 ID
     */
    public String appId;

    /**
     * 直播 ID
     */
    public String liveId;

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
     * 回放地址
     */
    public String playbackUrl;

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
     * Thirteen positional arguments, eleven of them Strings; swapping two of those compiles and
     * puts the values in the wrong fields.
     */
    public CreateLiveRsp(
            String appId,
            String liveId,
            String roomId,
            String chatId,
            String title,
            String notice,
            String coverUrl,
            String anchorId,
            String playbackUrl,
            String pushUrl,
            String liveUrl,
            ArrayList<PluginInstanceInfoModel> pluginInstanceInfoList,
            HashMap<String, String> extension)
    {
        this.appId = appId;
        this.liveId = liveId;
        this.roomId = roomId;
        this.chatId = chatId;
        this.title = title;
        this.notice = notice;
        this.coverUrl = coverUrl;
        this.anchorId = anchorId;
        this.playbackUrl = playbackUrl;
        this.pushUrl = pushUrl;
        this.liveUrl = liveUrl;
        // The list and the map are kept by reference, not copied, so the caller's later edits show
        // through.
        this.pluginInstanceInfoList = pluginInstanceInfoList;
        this.extension = extension;
    }

    /**
     * Every field starts null, including the list and the map, so readers must null-check before
     * iterating.
     */
    public CreateLiveRsp() {};

    public String getAppId() {
        return appId;
    }

    public String getLiveId() {
        return liveId;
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

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    /**
     * Returns the list object itself; adding to it changes this response.
     */
    public ArrayList<PluginInstanceInfoModel> getPluginInstanceInfoList() {
        return pluginInstanceInfoList;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // ArrayList.toString nests each element. One plugin with pluginId p and instanceId i
        // prints as
        // pluginInstanceInfoList=[PluginInstanceInfoModel{pluginId=p,instanceId=i,createTime=0,extension=null}].
        return "CreateLiveRsp{" +
                "appId=" + appId +
                ",liveId=" + liveId +
                ",roomId=" + roomId +
                ",chatId=" + chatId +
                ",title=" + title +
                ",notice=" + notice +
                ",coverUrl=" + coverUrl +
                ",anchorId=" + anchorId +
                ",playbackUrl=" + playbackUrl +
                ",pushUrl=" + pushUrl +
                ",liveUrl=" + liveUrl +
                ",pluginInstanceInfoList=" + pluginInstanceInfoList +
                ",extension=" + extension +
                "}";
    }
}
