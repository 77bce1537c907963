// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the result callback of the SDK's calls.
package com.aliyun.roompaas.base.exposable;

public interface Callback<T> {
    void onSuccess(T data);

    void onError(String errorMsg);
}
