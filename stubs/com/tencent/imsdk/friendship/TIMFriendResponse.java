// Stand-in for Tencent IM (served, but native-only): an answer to a friend request (0 agree, 1 agree and
// add back, 2 reject).
package com.tencent.imsdk.friendship;

public class TIMFriendResponse {
    String identifier;
    int responseType;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setResponseType(int type) {
        responseType = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getResponseType() {
        return responseType;
    }
}
