/*
 * Holds the topic id for ChatManager.getTopicInfo, which forwards it unchanged to native code.
 */
package com.alibaba.dingpaas.chat;

public final class GetTopicInfoReq {
    public String topicId;

    public GetTopicInfoReq(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Leaves topicId null until a caller sets it.
     */
    public GetTopicInfoReq() {
    }

    public String getTopicId() {
        return topicId;
    }

    @Override
    public String toString() {
        return "GetTopicInfoReq" + '{'
                + "topicId=" + topicId
                + '}';
    }
}
