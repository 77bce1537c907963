// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the result callback of one native call.
package com.alibaba.dingpaas.rtc;

import com.alibaba.dingpaas.base.DPSError;

public interface KickMembersCb {
    void onSuccess();

    void onFailure(DPSError error);
}
