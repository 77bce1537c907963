// Stand-in for Tencent IM (served, but native-only): whether a group request was answered, and by whom.
package com.tencent.imsdk.ext.group;

public enum TIMGroupPendencyHandledStatus {
    NOT_HANDLED, HANDLED_BY_OTHER, HANDLED_BY_SELF
}
