// Stand-in for Tencent IM (served, but native-only): a request to join a group.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;

public class TIMGroupPendencyItem {
    private final String groupId, fromUser, toUser;
    private final TIMGroupPendencyGetType pendencyType;
    private final long addTime;
    private TIMGroupPendencyHandledStatus handledStatus = TIMGroupPendencyHandledStatus.NOT_HANDLED;

    public TIMGroupPendencyItem(String groupId, String fromUser, String toUser, TIMGroupPendencyGetType pendencyType, long addTime) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.pendencyType = pendencyType;
        this.addTime = addTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public TIMGroupPendencyGetType getPendencyType() {
        return pendencyType;
    }

    public long getAddTime() {
        return addTime;
    }

    public TIMGroupPendencyHandledStatus getHandledStatus() {
        return handledStatus;
    }

    /**
     * In this stub msg is ignored and cb runs at once on the caller's thread, whereas the SDK
     * sends the answer to the server and reports the outcome later.
     */
    public void accept(String msg, TIMCallBack cb) {
        handledStatus = TIMGroupPendencyHandledStatus.HANDLED_BY_SELF;
        if (cb != null) cb.onSuccess();
    }
}
