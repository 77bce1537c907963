// Stand-in for Tencent IM (served, but native-only): a group's details as one result of a lookup.
package com.tencent.imsdk.ext.group;

import java.util.Map;

public class TIMGroupDetailInfoResult extends TIMGroupDetailInfo {
    public TIMGroupDetailInfoResult(String groupId, String groupName, String faceUrl, String groupOwner, long memberNum, Map<String, byte[]> custom) {
        super(groupId, groupName, faceUrl, groupOwner, memberNum, custom);
    }
}
