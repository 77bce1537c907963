// Stand-in for Tencent IM (served, but native-only): a group in the joined-group list.
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    private final String groupId, groupName, faceUrl;
    private final boolean silenceAll;

    public TIMGroupBaseInfo(String groupId, String groupName, String faceUrl, boolean silenceAll) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.silenceAll = silenceAll;
    }

    /** Whether every member (but admins) is muted. */
    public boolean isSilenceAll() {
        return silenceAll;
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
}
