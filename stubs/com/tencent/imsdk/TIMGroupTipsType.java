// Stand-in for Tencent IM (served, but native-only): kinds of group tips.
package com.tencent.imsdk;

public enum TIMGroupTipsType {
    Join, Quit, Kick, SetAdmin, CancelAdmin, ModifyGroupInfo, ModifyMemberInfo
}
