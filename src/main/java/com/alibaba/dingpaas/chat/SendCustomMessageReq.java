/*
 * Carries a topic id and a message body for ChatManager.sendCustomMessage, which forwards both
 * unchanged.
 */
package com.alibaba.dingpaas.chat;

public final class SendCustomMessageReq {
    public String topicId;
    public String body;
    /**
     * Defaults body to an empty string rather than null, while topicId stays null.
     */
    public SendCustomMessageReq() {
        body = "";
    }

    public SendCustomMessageReq(String topicId, String body) {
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
        return "SendCustomMessageReq" + '{'
                + "topicId=" + topicId + ","
                + "body=" + body
                + '}';
    }
}
