// Stand-in for Tencent IM (served, but native-only): the older entry to the same in-memory groups.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        TIMGroupManager.getInstance().getGroupMembers(groupId, cb);
    }

    public void getGroupPendencyList(TIMGroupPendencyGetParam param, TIMValueCallBack<TIMGroupPendencyListGetSucc> cb) {
        TIMGroupManager.getInstance().getGroupPendencyList(param, cb);
    }
}
