// Stand-in for Tencent IM (served, but native-only): where the next page of group requests starts.
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyMeta {
    private final long nextStartTimestamp;

    public TIMGroupPendencyMeta(long nextStartTimestamp) {
        this.nextStartTimestamp = nextStartTimestamp;
    }

    public long getNextStartTimestamp() {
        return nextStartTimestamp;
    }
}
