// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the result callback of one native call.
package com.alibaba.dingpaas.doc;

import com.alibaba.dingpaas.base.DPSError;

public interface CreateDocConversionTaskCb {
    void onSuccess(CreateDocConversionTaskRsp rsp);

    void onFailure(DPSError error);
}
