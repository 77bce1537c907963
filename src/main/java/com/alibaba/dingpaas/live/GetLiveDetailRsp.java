/*
 * Wraps a LiveInfo result under the getLiveDetail name. Unlike the request types, liveInfo has no
 * default, so it stays null until it is set.
 */
package com.alibaba.dingpaas.live;

/**
 * getLiveDetail
 */
public final class GetLiveDetailRsp {

    /**
     * liveInfo
     */
    public LiveInfo liveInfo;

    public GetLiveDetailRsp(
            LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public GetLiveDetailRsp() {
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    @Override
    public String toString() {
        // An unset result prints as GetLiveDetailRsp{liveInfo=null}.
        return "GetLiveDetailRsp{" +
                "liveInfo=" + liveInfo +
        "}";
    }
}
