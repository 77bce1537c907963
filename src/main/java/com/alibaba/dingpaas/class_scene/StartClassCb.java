package com.alibaba.dingpaas.class_scene;

import com.alibaba.dingpaas.base.DPSError;

/**
 * Exactly one of these is expected per startClass call.
 */
public interface StartClassCb {
    /**
     * @param rsp 开始上课响应
     */
    void onSuccess(StartClassRsp rsp);

    /**
     * @param error 错误信息
     */
    void onFailure(DPSError error);
}
