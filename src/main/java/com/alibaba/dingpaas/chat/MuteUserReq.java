/*
 * Names the topic, the user to mute and a muteTime for ChatManager.muteUser, all stored as given.
 */
package com.alibaba.dingpaas.chat;

public final class MuteUserReq {
    public String topicId;
    public String muteUser;
    /**
     * A plain int with no range check; its unit is not defined in this class.
     */
    public int muteTime;
    /**
     * Defaults muteTime to zero and leaves topicId and muteUser null.
     */
    public MuteUserReq() {
        muteTime = 0;
    }

    public MuteUserReq(String topicId, String muteUser, int muteTime) {
        this.topicId = topicId;
        this.muteUser = muteUser;
        this.muteTime = muteTime;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getMuteUser() {
        return muteUser;
    }

    public int getMuteTime() {
        return muteTime;
    }

    @Override
    public String toString() {
        return "MuteUserReq" + '{'
                + "topicId=" + topicId + ","
                + "muteUser=" + muteUser + ","
                + "muteTime=" + muteTime
                + '}';
    }
}
