/*
 * Carries a topic id, a body and a list of receiver ids for ChatManager.sendCustomMessageToUsers.
 * The list is held by reference and is neither validated nor copied.
 */
package com.alibaba.dingpaas.chat;

import java.util.ArrayList;

public final class SendCustomMessageToUsersReq {
    public String topicId;
    public String body;
    public ArrayList<String> receiverList;
    /**
     * Only body gets a default, an empty string; topicId and receiverList stay null.
     */
    public SendCustomMessageToUsersReq() {
        body = "";
    }

    public SendCustomMessageToUsersReq(String topicId, String body, ArrayList<String> receiverList) {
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
     * Returns the held list itself, so changes by the caller modify the request.
     */
    public ArrayList<String> getReceiverList() {
        return receiverList;
    }

    @Override
    public String toString() {
        return "SendCustomMessageToUsersReq" + '{'
                + "topicId=" + topicId + ","
                + "body=" + body + ","
                + "receiverList=" + receiverList
                + '}';
    }
}
