// Stand-in for Tencent IM (served, but native-only): a member change told in group tips.
package com.tencent.imsdk;

public class TIMGroupTipsElemMemberInfo {
    private final String identifier;
    private final long shutupTime;

    public TIMGroupTipsElemMemberInfo(String identifier, long shutupTime) {
        this.identifier = identifier;
        this.shutupTime = shutupTime;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getShutupTime() {
        return shutupTime;
    }
}
