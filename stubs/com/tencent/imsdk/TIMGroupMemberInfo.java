// Stand-in for Tencent IM (served, but native-only): one member of a group (role 200 member, 300 admin,
// 400 owner; silence = muted until that second).
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;
    int role = 200;
    String nameCard = "";
    long silenceSeconds;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public int getRole() {
        return role;
    }

    public String getNameCard() {
        return nameCard;
    }

    public long getSilenceSeconds() {
        return silenceSeconds;
    }
}
