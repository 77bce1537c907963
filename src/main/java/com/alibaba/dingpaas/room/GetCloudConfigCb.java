package com.alibaba.dingpaas.room;

import com.alibaba.dingpaas.base.DPSError;

/**
 * 拉取组件配置
 **/
public interface GetCloudConfigCb {
    /**
     * 成功回调
     **/
    void onSuccess(GetCloudConfigRsp rsp);

    /**
     * 失败回调
     **/
    void onFailure(DPSError error);
}
