/*
 * Names, through liveId, the live that destroyLive should end; the no-argument constructor leaves
 * it empty and the other stores its argument unchecked, null included.
 */
package com.alibaba.dingpaas.room;

/**
 * 销毁Live
 **/
public final class DestroyLiveReq {
    /**
     * liveId
     **/
    public String liveId = "";

    public DestroyLiveReq(
            String liveId) {
        this.liveId = liveId;
    }

    public DestroyLiveReq() {
    }

    public String getLiveId() {
        return liveId;
    }

    @Override
    public String toString() {
        return "DestroyLiveReq{" +
                "liveId=" + liveId +
                "}";
    }
}
