package com.alibaba.dingpaas.class_scene;

import com.alibaba.dingpaas.base.DPSError;

/**
 * Exactly one of these is expected per stopClass call.
 */
public interface StopClassCb {
    /**
     * @param rsp 结束上课响应
     */
    void onSuccess(StopClassRsp rsp);

    /**
     * @param error 错误信息
     */
    void onFailure(DPSError error);
}
