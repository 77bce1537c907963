// Stand-in for Tencent IM (served, but native-only): account events.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
