/*
 * Holds the topic id that ChatManager.muteAll forwards to native code to mute the whole topic.
 */
package com.alibaba.dingpaas.chat;

public final class MuteAllReq {
    public String topicId;
    public MuteAllReq(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Leaves topicId null until it is set.
     */
    public MuteAllReq() {
    }

    public String getTopicId() {
        return topicId;
    }

    @Override
    public String toString() {
        return "MuteAllReq" + '{'
                + "topicId=" + topicId
                + '}';
    }
}
