package com.alibaba.dingpaas.room;

import com.alibaba.dingpaas.base.DPSError;

/**
 * 获取房间详情
 **/
public interface GetRoomDetailCb {
    /**
     * 成功回调
     * @param roomDetail 房间详情
     **/
    void onSuccess(RoomDetail roomDetail);

    /**
     * 失败回调
     * @param error 错误信息
     **/
    void onFailure(DPSError error);
}
