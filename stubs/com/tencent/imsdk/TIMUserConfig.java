// Stand-in for Tencent IM (served, but native-only): the listeners of a signed-in user.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;
    TIMGroupEventListener groupEventListener;
    TIMRefreshListener refreshListener;
    TIMMessageRevokedListener messageRevokedListener;

    public TIMUserConfig() {
    }

    public TIMUserConfig(TIMUserConfig other) {
        userStatusListener = other.userStatusListener;
        connectionListener = other.connectionListener;
        groupEventListener = other.groupEventListener;
        refreshListener = other.refreshListener;
        messageRevokedListener = other.messageRevokedListener;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener l) {
        userStatusListener = l;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener l) {
        connectionListener = l;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener l) {
        groupEventListener = l;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener l) {
        refreshListener = l;
        return this;
    }

    public TIMUserConfig setMessageRevokedListener(TIMMessageRevokedListener l) {
        messageRevokedListener = l;
        return this;
    }
}
