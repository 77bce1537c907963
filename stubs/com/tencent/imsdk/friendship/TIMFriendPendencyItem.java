// Stand-in for Tencent IM (served, but native-only): a friend request waiting for an answer.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyItem {
    private final String identifier, nickname;
    private final int type;
    private final long addTime;

    public TIMFriendPendencyItem(String identifier, String nickname, int type, long addTime) {
        this.identifier = identifier;
        this.nickname = nickname;
        this.type = type;
        this.addTime = addTime;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    public long getAddTime() {
        return addTime;
    }
}
