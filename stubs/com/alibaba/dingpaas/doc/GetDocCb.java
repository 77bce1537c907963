// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the result callback of one native call.
package com.alibaba.dingpaas.doc;

import com.alibaba.dingpaas.base.DPSError;

public interface GetDocCb {
    void onSuccess();

    void onFailure(DPSError error);
}
