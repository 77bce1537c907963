package com.alibaba.dingpaas.class_scene;

import com.alibaba.dingpaas.base.DPSError;

/**
 * Exactly one of these is expected per createClass call.
 */
public interface CreateClassCb {
    /**
     * @param rsp 创建课程响应
     */
    void onSuccess(CreateClassRsp rsp);

    /**
     * @param error 错误信息
     */
    void onFailure(DPSError error);
}
