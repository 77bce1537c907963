/*
 * Reports a multi-user custom message send as either a response or a DPSError.
 */
package com.alibaba.dingpaas.room;

import com.alibaba.dingpaas.base.DPSError;

/** 群发自定义消息回调 */
public interface SendCustomMessageToUsersCb {
    void onSuccess(SendCustomMessageToUsersRsp rsp);

    void onFailure(DPSError error);
}
