// Stand-in for Tencent IM (served, but native-only): the relation to one user (0 none, 3 friends both ways).
package com.tencent.imsdk.friendship;

public class TIMCheckFriendResult {
    private final String identifier;
    private final int resultType;

    public TIMCheckFriendResult(String identifier, int resultType) {
        this.identifier = identifier;
        this.resultType = resultType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getResultType() {
        return resultType;
    }
}
