/*
 * Identifies by whiteboardId the whiteboard that destroyWhiteboard removes; the field starts
 * empty, and the one-argument constructor stores its argument unchecked, so a null survives and
 * prints as whiteboardId=null.
 */
package com.alibaba.dingpaas.room;

/**
 * 销毁Whiteboard
 **/
public final class DestroyWhiteboardReq {
    /**
     * whiteboardId
     **/
    public String whiteboardId = "";

    public DestroyWhiteboardReq(
            String whiteboardId) {
        this.whiteboardId = whiteboardId;
    }

    public DestroyWhiteboardReq() {
    }

    public String getWhiteboardId() {
        return whiteboardId;
    }

    @Override
    public String toString() {
        return "DestroyWhiteboardReq{" +
                "whiteboardId=" + whiteboardId +
                "}";
    }
}
