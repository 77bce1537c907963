/*
 * Carries a topic id and a body for ChatManager.sendSystemMessage, which forwards them unchanged.
 */
package com.alibaba.dingpaas.chat;

public final class SendSystemMessageReq {
    public String topicId;
    public String body;
    /**
     * Defaults body to an empty string and leaves topicId null.
     */
    public SendSystemMessageReq() {
        body = "";
    }

    public SendSystemMessageReq(String topicId, String body) {
        this.topicId = topicId;
        this.body = body;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "SendSystemMessageReq" + '{'
                + "topicId=" + topicId + ","
                + "body=" + body
                + '}';
    }
}
