// Stand-in for Tencent IM (served, but native-only): a page request for friend requests.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyRequest {
    int numPerPage, type;
    long seq, timestamp;

    public void setNumPerPage(int n) {
        numPerPage = n;
    }

    public void setTimPendencyGetType(int type) {
        this.type = type;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
