// Stand-in for Aliyun push (not served here): there is no push channel on this host, so binding an
// account fails and unbinding (nothing is bound) succeeds.
package com.alibaba.sdk.android.push;

public class CloudPushService {
    public void bindAccount(String account, CommonCallback callback) {
        if (callback != null) callback.onFailed("-1", "push service not available");
    }

    public void unbindAccount(CommonCallback callback) {
        if (callback != null) callback.onSuccess("");
    }
}
