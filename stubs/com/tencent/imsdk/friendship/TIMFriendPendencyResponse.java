// Stand-in for Tencent IM (served, but native-only): a page of friend requests and where the next starts.
package com.tencent.imsdk.friendship;

import java.util.List;

public class TIMFriendPendencyResponse {
    private final List<TIMFriendPendencyItem> items;
    private final long seq, timestamp;

    public TIMFriendPendencyResponse(List<TIMFriendPendencyItem> items, long seq, long timestamp) {
        this.items = items;
        this.seq = seq;
        this.timestamp = timestamp;
    }

    public List<TIMFriendPendencyItem> getItems() {
        return items;
    }

    public long getSeq() {
        return seq;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
