// Stand-in for Tencent IM v3 friendship (absent from the served SDK): a future friend entry.
package com.tencent.imsdk.ext.sns;

public class TIMFriendFutureItem {
    private final TIMFutureFriendType type;

    public TIMFriendFutureItem(TIMFutureFriendType type) {
        this.type = type;
    }

    public TIMFutureFriendType getType() {
        return type;
    }
}
