/*
 * Receives the outcome of sending a custom message: a response or a DPSError.
 */
package com.alibaba.dingpaas.room;

import com.alibaba.dingpaas.base.DPSError;

/** 发送自定义消息回调 */
public interface SendCustomMessageCb {
    void onSuccess(SendCustomMessageRsp rsp);

    void onFailure(DPSError error);
}
