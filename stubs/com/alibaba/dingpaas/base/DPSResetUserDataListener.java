// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): a listener of the native engine.
package com.alibaba.dingpaas.base;

public interface DPSResetUserDataListener {
    void onSuccess();

    void onFailure(DPSError error);
}
