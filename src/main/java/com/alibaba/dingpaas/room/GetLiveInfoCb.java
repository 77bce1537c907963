package com.alibaba.dingpaas.room;

import com.alibaba.dingpaas.base.DPSError;

/**
 * 获取当前直播信息
 **/
public interface GetLiveInfoCb {
    /**
     * 成功回调
     * @param liveModel 直播信息
     **/
    void onSuccess(RoomLiveModel liveModel);

    /**
     * 失败回调
     * @param error 错误信息
     **/
    void onFailure(DPSError error);
}
