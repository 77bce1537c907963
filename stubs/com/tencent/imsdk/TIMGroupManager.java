// Stand-in for Tencent IM (served, but native-only): groups kept in memory. The groups themselves live on
// the app's server, so a group id met here for the first time becomes a group whose only member is the
// signed-in user (role 200); joining, quitting, removing and editing members and group info then act on it.
// Nobody else is here, so there are no join requests.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;
import com.tencent.imsdk.ext.group.TIMGroupPendencyMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, Group> groups = new LinkedHashMap<>();

    static class Group {
        final String id;
        String name = "", faceUrl = "", owner = "";
        boolean silenceAll;
        final Map<String, byte[]> custom = new HashMap<>();
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();

        Group(String id) {
            this.id = id;
        }
    }

    public static class DeleteMemberParam {
        final String groupId;
        final List<String> members;

        public DeleteMemberParam(String groupId, List<String> members) {
            this.groupId = groupId;
            this.members = members;
        }
    }

    public static class ModifyGroupInfoParam {
        final String groupId;
        String faceUrl, groupName;
        Boolean silenceAll;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public ModifyGroupInfoParam setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
            return this;
        }

        public ModifyGroupInfoParam setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public ModifyGroupInfoParam setSilenceAll(boolean silenceAll) {
            this.silenceAll = silenceAll;
            return this;
        }
    }

    public static class ModifyMemberInfoParam {
        final String groupId, identifier;
        Integer roleType;
        Long silence;
        String nameCard;
        TIMGroupReceiveMessageOpt receiveOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public ModifyMemberInfoParam setNameCard(String nameCard) {
            this.nameCard = nameCard;
            return this;
        }

        public ModifyMemberInfoParam setRoleType(int roleType) {
            this.roleType = roleType;
            return this;
        }

        /** Mutes the member for this many seconds (0 lifts it). */
        public ModifyMemberInfoParam setSilence(long seconds) {
            silence = seconds;
            return this;
        }

        public ModifyMemberInfoParam setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            receiveOpt = opt;
            return this;
        }
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    synchronized Group group(String id) {
        Group g = groups.get(id);
        if (g == null) {
            groups.put(id, g = new Group(id));
            String me = TIMManager.getInstance().getLoginUser();
            if (me != null) g.members.put(me, new TIMGroupMemberInfo(me));
        }
        return g;
    }

    synchronized TIMGroupMemberInfo member(String groupId, String user) {
        return user == null ? null : group(groupId).members.get(user);
    }

    public synchronized void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        for (Group g : groups.values())
            if (g.members.containsKey(TIMManager.getInstance().getLoginUser())) list.add(new TIMGroupBaseInfo(g.id, g.name, g.faceUrl, g.silenceAll));
        TIMManager.ok(cb, list);
    }

    public synchronized void getGroupInfo(List<String> ids, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        List<TIMGroupDetailInfoResult> list = new ArrayList<>();
        for (String id : ids) {
            Group g = group(id);
            list.add(new TIMGroupDetailInfoResult(g.id, g.name, g.faceUrl, g.owner, g.members.size(), g.custom));
        }
        TIMManager.ok(cb, list);
    }

    public synchronized void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        TIMManager.ok(cb, new ArrayList<>(group(groupId).members.values()));
    }

    public synchronized void getGroupMembersInfo(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (String u : users) if (group(groupId).members.containsKey(u)) list.add(group(groupId).members.get(u));
        TIMManager.ok(cb, list);
    }

    /**
     * No role is checked in this stub, so any signed-in user removes any member, whereas Tencent
     * IM lets only the owner or an admin remove members.
     */
    public synchronized void deleteGroupMember(DeleteMemberParam param, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        List<TIMGroupMemberResult> results = new ArrayList<>();
        for (String u : param.members) results.add(new TIMGroupMemberResult(u, group(param.groupId).members.remove(u) != null ? 1 : 0));
        TIMManager.ok(cb, results);
    }

    /**
     * No role is checked in this stub, whereas Tencent IM lets only members with the right role
     * change group info.
     */
    public synchronized void modifyGroupInfo(ModifyGroupInfoParam param, TIMCallBack cb) {
        Group g = group(param.groupId);
        if (param.faceUrl != null) g.faceUrl = param.faceUrl;
        if (param.groupName != null) g.name = param.groupName;
        if (param.silenceAll != null) g.silenceAll = param.silenceAll;
        TIMManager.ok(cb);
    }

    /**
     * receiveOpt is never applied in this stub, so setReceiveMessageOpt changes nothing; no role
     * is checked either, whereas Tencent IM limits who may change roles or mute members.
     */
    public synchronized void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack cb) {
        TIMGroupMemberInfo m = group(param.groupId).members.get(param.identifier);
        if (m == null) {
            TIMManager.fail(cb, 10007, "not a member of the group");
            return;
        }
        if (param.roleType != null) m.role = param.roleType;
        if (param.nameCard != null) m.nameCard = param.nameCard;
        if (param.silence != null) m.silenceSeconds = param.silence == 0 ? 0 : System.currentTimeMillis() / 1000 + param.silence;
        TIMManager.ok(cb);
    }

    public synchronized void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        Group g = group(groupId);
        if (me != null && !g.members.containsKey(me)) g.members.put(me, new TIMGroupMemberInfo(me));
        TIMManager.ok(cb);
    }

    public synchronized void quitGroup(String groupId, TIMCallBack cb) {
        if (group(groupId).members.remove(TIMManager.getInstance().getLoginUser()) == null) TIMManager.fail(cb, 10007, "not a member of the group");
        else TIMManager.ok(cb);
    }

    public void getGroupPendencyList(TIMGroupPendencyGetParam param, TIMValueCallBack<TIMGroupPendencyListGetSucc> cb) {
        TIMManager.ok(cb, new TIMGroupPendencyListGetSucc(new ArrayList<TIMGroupPendencyItem>(), new TIMGroupPendencyMeta(0)));
    }
}
