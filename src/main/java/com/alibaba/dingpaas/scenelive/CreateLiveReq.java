/*
 * Request data for creating a live: title, notice, cover URL and anchor id, plus a free-form
 * string map for extra values.
 */
package com.alibaba.dingpaas.scenelive;

import java.util.HashMap;

public final class CreateLiveReq {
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
     * 扩展
     */
    public HashMap<String, String> extension;

    /**
     * The extension map is stored by reference, so later changes to the caller's map show up in
     * this request.
     */
    public CreateLiveReq(
            String title,
            String notice,
            String coverUrl,
            String anchorId,
            HashMap<String, String> extension)
    {
        this.title = title;
        this.notice = notice;
        this.coverUrl = coverUrl;
        this.anchorId = anchorId;
        this.extension = extension;
    }

    public CreateLiveReq() {};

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
     * Returns the stored map itself, not a copy; it may be null after the no-arg constructor.
     */
    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // The map prints through HashMap.toString, so one entry mapping a to b gives
        // extension={a=b}.
        return "CreateLiveReq{" +
                "title=" + title +
                ",notice=" + notice +
                ",coverUrl=" + coverUrl +
                ",anchorId=" + anchorId +
                ",extension=" + extension +
                "}";
    }
}
