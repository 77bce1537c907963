package com.alibaba.dingpaas.class_scene;

import com.alibaba.dingpaas.base.DPSError;

/**
 * Exactly one of these is expected per getClassDetail call.
 */
public interface GetClassDetailCb {
    /**
     * @param rsp 获取课程详情响应
     */
    void onSuccess(GetClassDetailRsp rsp);

    /**
     * @param error 错误信息
     */
    void onFailure(DPSError error);
}
