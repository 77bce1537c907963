/*
 * Holds the topic id that ChatManager.cancelMuteAll hands, unchanged, to its native call along
 * with the callback.
 */
package com.alibaba.dingpaas.chat;

public final class CancelMuteAllReq {
    public String topicId;
    public CancelMuteAllReq(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Leaves topicId null until a caller sets the public field.
     */
    public CancelMuteAllReq() {
    }

    public String getTopicId() {
        return topicId;
    }

    @Override
    public String toString() {
        return "CancelMuteAllReq" + '{'
                + "topicId=" + topicId
                + '}';
    }
}
