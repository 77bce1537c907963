// Stand-in for Tencent IM (served, but native-only): a message was revoked.
package com.tencent.imsdk.ext.message;

public interface TIMMessageRevokedListener {
    void onMessageRevoked(TIMMessageLocator locator);
}
