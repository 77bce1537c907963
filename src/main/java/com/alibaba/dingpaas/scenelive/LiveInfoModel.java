/*
 * Summary of one live, used as the element type of GetLiveListRsp's list. It holds the app, live,
 * group and chat ids, a numeric status, title, notice, cover URL, anchor id, a viewer count uv and
 * an extension map. Its eleven fields are GetLiveDetailRsp's first ten, in the same order,
 * followed by extension. It leaves out that class's online count, times, URLs and plugins.
 */
package com.alibaba.dingpaas.scenelive;

import java.util.HashMap;

public final class LiveInfoModel {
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
     * 扩展
     */
    public HashMap<String, String> extension;

    /**
     * Eleven positional arguments, eight of them Strings; swapping two Strings, or status and uv,
     * still compiles.
     */
    public LiveInfoModel(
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
        // The map is stored by reference, not copied.
        this.extension = extension;
    }

    /**
     * Strings and extension start null; status and uv start at 0.
     */
    public LiveInfoModel() {};

    public String getAppId() {
        return appId;
    }

    public String getLiveId() {
        return liveId;
    }

    /**
     * Raw int; this class gives no meaning to particular values.
     */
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

    public int getUv() {
        return uv;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // An extension holding key k with value v prints as extension={k=v} at the end.
        return "LiveInfoModel{" +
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
                ",extension=" + extension +
                "}";
    }
}
