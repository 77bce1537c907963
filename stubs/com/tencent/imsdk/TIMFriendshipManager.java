// Stand-in for Tencent IM (served, but native-only): friends of the signed-in user kept in memory: a
// friend added is in the list at once (nobody else is here to confirm), friend groups hold friends, and
// there are no pending requests. Profiles carry only the identifier.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new LinkedHashMap<>();
    private final Map<String, Set<String>> friends = new LinkedHashMap<>();
    private final Map<String, Map<String, Set<String>>> groups = new LinkedHashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    synchronized TIMUserProfile profile(String id) {
        TIMUserProfile p = profiles.get(id);
        if (p == null) profiles.put(id, p = new TIMUserProfile(id));
        return p;
    }

    private Set<String> myFriends() {
        String me = String.valueOf(TIMManager.getInstance().getLoginUser());
        Set<String> s = friends.get(me);
        if (s == null) friends.put(me, s = new LinkedHashSet<>());
        return s;
    }

    private Map<String, Set<String>> myGroups() {
        String me = String.valueOf(TIMManager.getInstance().getLoginUser());
        Map<String, Set<String>> g = groups.get(me);
        if (g == null) groups.put(me, g = new LinkedHashMap<>());
        return g;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) TIMManager.fail(cb, 6014, "not logged in");
        else TIMManager.ok(cb, profile(me));
    }

    /**
     * forceUpdate is ignored in this stub, whereas Tencent IM fetches fresh profiles from the
     * server when it is true.
     */
    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (String id : ids) list.add(profile(id));
        TIMManager.ok(cb, list);
    }

    public synchronized void getFriendList(TIMValueCallBack<List<TIMFriend>> cb) {
        List<TIMFriend> list = new ArrayList<>();
        for (String id : myFriends()) list.add(new TIMFriend(profile(id)));
        TIMManager.ok(cb, list);
    }

    public synchronized void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> cb) {
        myFriends().add(request.getIdentifier());
        TIMManager.ok(cb, new TIMFriendResult(request.getIdentifier(), 0));
    }

    /**
     * delFlag is ignored in this stub, so a friend is always removed only from the signed-in
     * user's own list, whereas Tencent IM uses it to choose between a one-sided and a two-sided
     * delete.
     */
    public synchronized void deleteFriends(List<String> ids, int delFlag, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> results = new ArrayList<>();
        for (String id : ids) {
            myFriends().remove(id);
            for (Set<String> g : myGroups().values()) g.remove(id);
            results.add(new TIMFriendResult(id, 0));
        }
        TIMManager.ok(cb, results);
    }

    public synchronized void checkFriends(TIMFriendCheckInfo info, TIMValueCallBack<List<TIMCheckFriendResult>> cb) {
        List<TIMCheckFriendResult> results = new ArrayList<>();
        for (String id : info.getUsers()) results.add(new TIMCheckFriendResult(id, myFriends().contains(id) ? 3 : 0));
        TIMManager.ok(cb, results);
    }

    /** No one else is here, so nobody has asked to be a friend. */
    public void getPendencyList(TIMFriendPendencyRequest request, TIMValueCallBack<TIMFriendPendencyResponse> cb) {
        TIMManager.ok(cb, new TIMFriendPendencyResponse(new ArrayList<TIMFriendPendencyItem>(), 0, 0));
    }

    public synchronized void doResponse(TIMFriendResponse response, TIMValueCallBack<TIMFriendResult> cb) {
        if (response.getResponseType() != 2) myFriends().add(response.getIdentifier());
        TIMManager.ok(cb, new TIMFriendResult(response.getIdentifier(), 0));
    }

    public synchronized void getFriendGroups(List<String> names, TIMValueCallBack<List<TIMFriendGroup>> cb) {
        List<TIMFriendGroup> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : myGroups().entrySet())
            if (names == null || names.contains(e.getKey())) list.add(new TIMFriendGroup(e.getKey(), new ArrayList<>(e.getValue())));
        TIMManager.ok(cb, list);
    }

    public synchronized void createFriendGroup(List<String> names, List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> results = new ArrayList<>();
        for (String name : names) {
            if (!myGroups().containsKey(name)) myGroups().put(name, new LinkedHashSet<String>());
            results = addTo(myGroups().get(name), users);
        }
        TIMManager.ok(cb, results);
    }

    public synchronized void deleteFriendGroup(List<String> names, TIMCallBack cb) {
        for (String name : names) myGroups().remove(name);
        TIMManager.ok(cb);
    }

    /** Adds the users who are friends (result 0; others 30001). */
    private List<TIMFriendResult> addTo(Set<String> group, List<String> users) {
        List<TIMFriendResult> results = new ArrayList<>();
        for (String id : users == null ? new ArrayList<String>() : users) {
            boolean friend = myFriends().contains(id);
            if (friend) group.add(id);
            results.add(new TIMFriendResult(id, friend ? 0 : 30001));
        }
        return results;
    }

    public synchronized void addFriendsToFriendGroup(String name, List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        Set<String> g = myGroups().get(name);
        if (g == null) TIMManager.fail(cb, 30001, "no such friend group");
        else TIMManager.ok(cb, addTo(g, users));
    }

    public synchronized void deleteFriendsFromFriendGroup(String name, List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        Set<String> g = myGroups().get(name);
        List<TIMFriendResult> results = new ArrayList<>();
        for (String id : users) results.add(new TIMFriendResult(id, g != null && g.remove(id) ? 0 : 30001));
        TIMManager.ok(cb, results);
    }
}
