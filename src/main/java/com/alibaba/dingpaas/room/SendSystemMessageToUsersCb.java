/*
 * Reports a multi-user system message send as either a response or a DPSError.
 */
package com.alibaba.dingpaas.room;

import com.alibaba.dingpaas.base.DPSError;

/** 群发系统消息回调 */
public interface SendSystemMessageToUsersCb {
    void onSuccess(SendSystemMessageToUsersRsp rsp);

    void onFailure(DPSError error);
}
