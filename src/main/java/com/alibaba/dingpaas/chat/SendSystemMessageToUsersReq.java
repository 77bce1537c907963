/*
 * Carries a topic id, a body and receiver ids for ChatManager.sendSystemMessageToUsers. The list
 * is stored by reference, without checks for null, emptiness or duplicate ids.
 */
package com.alibaba.dingpaas.chat;

import java.util.ArrayList;

public final class SendSystemMessageToUsersReq {
    public String topicId;
    public String body;
    public ArrayList<String> receiverList;
    /**
     * Only body gets a default, an empty string; receiverList stays null until it is assigned.
     */
    public SendSystemMessageToUsersReq() {
        body = "";
    }

    public SendSystemMessageToUsersReq(String topicId, String body, ArrayList<String> receiverList) {
        this.topicId = topicId;
        this.body = body;
        this.receiverList = receiverList;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns the same list the request holds, not a copy.
     */
    public ArrayList<String> getReceiverList() {
        return receiverList;
    }

    @Override
    public String toString() {
        return "SendSystemMessageToUsersReq" + '{'
                + "topicId=" + topicId + ","
                + "body=" + body + ","
                + "receiverList=" + receiverList
                + '}';
    }
}
