/*
 * Wraps the new title for a room title update in one public field.
 */
package com.alibaba.dingpaas.room;

/**
 * 更新房间标题请求
 */
public final class UpdateRoomTitleReq {
    public UpdateRoomTitleReq(String title) {
        this.title = title;
    }

    /**
     * Leaves title null, so toString then prints title=null.
     */
    public UpdateRoomTitleReq() {
    }

    public String getTitle() {
        return title;
    }

    public String title;

    @Override
    public String toString() {
        return "UpdateRoomTitleReq{" +
                "title=" + title +
                "}";
    }
}
