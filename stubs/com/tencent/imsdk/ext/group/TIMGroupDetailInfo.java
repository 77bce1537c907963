// Stand-in for Tencent IM (served, but native-only): a group's details.
package com.tencent.imsdk.ext.group;

import java.util.Map;

public class TIMGroupDetailInfo {
    private final String groupId, groupName, faceUrl, groupOwner;
    private final long memberNum;
    private final Map<String, byte[]> custom;

    public TIMGroupDetailInfo(String groupId, String groupName, String faceUrl, String groupOwner, long memberNum, Map<String, byte[]> custom) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.groupOwner = groupOwner;
        this.memberNum = memberNum;
        this.custom = custom;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public Map<String, byte[]> getCustom() {
        return custom;
    }
}
