// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the result callback of one native call.
package com.alibaba.dingpaas.sceneclass;

import com.alibaba.dingpaas.base.DPSError;

public interface GetClassDetailCb {
    void onSuccess(GetClassDetailRsp rsp);

    void onFailure(DPSError error);
}
