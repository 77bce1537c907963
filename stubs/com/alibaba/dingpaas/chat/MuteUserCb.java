// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the result callback of one native call.
package com.alibaba.dingpaas.chat;

import com.alibaba.dingpaas.base.DPSError;

public interface MuteUserCb {
    void onSuccess();

    void onFailure(DPSError error);
}
