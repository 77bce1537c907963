/*
 * Receives the outcome of sending a system message: a response or a DPSError.
 */
package com.alibaba.dingpaas.room;

import com.alibaba.dingpaas.base.DPSError;

/** 发送系统消息回调 */
public interface SendSystemMessageCb {
    void onSuccess(SendSystemMessageRsp rsp);

    void onFailure(DPSError error);
}
