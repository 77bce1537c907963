// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the result callback of one native call.
package com.alibaba.dingpaas.sceneclass;

import com.alibaba.dingpaas.base.DPSError;

public interface CreateClassCb {
    void onSuccess(CreateClassRsp rsp);

    void onFailure(DPSError error);
}
