// Stand-in for Tencent IM (served, but native-only): what identifies a message (peer, seq, rand, time, sender side).
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    private final String peer;
    private final long seq, rand, timestamp;
    private final boolean self;

    public TIMMessageLocator(String peer, long seq, long rand, long timestamp, boolean self) {
        this.peer = peer;
        this.seq = seq;
        this.rand = rand;
        this.timestamp = timestamp;
        this.self = self;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TIMMessageLocator)) return false;
        TIMMessageLocator l = (TIMMessageLocator) o;
        return seq == l.seq && rand == l.rand && timestamp == l.timestamp && self == l.self
                && (peer == null ? l.peer == null : peer.equals(l.peer));
    }

    @Override
    public int hashCode() {
        return (int) (seq * 31 + rand);
    }
}
