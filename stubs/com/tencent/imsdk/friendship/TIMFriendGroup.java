// Stand-in for Tencent IM (served, but native-only): a named group of friends.
package com.tencent.imsdk.friendship;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendGroup {
    private final String name;
    private final List<String> friends;

    public TIMFriendGroup(String name, List<String> friends) {
        this.name = name;
        this.friends = new ArrayList<>(friends);
    }

    public String getName() {
        return name;
    }

    public List<String> getFriends() {
        return friends;
    }
}
