// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the result callback of one native call.
package com.alibaba.dingpaas.live;

import com.alibaba.dingpaas.base.DPSError;

public interface GetLiveStatisticsCb {
    void onSuccess();

    void onFailure(DPSError error);
}
