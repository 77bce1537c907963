/*
 * Names the topic and the user whose mute ChatManager.cancelMuteUser passes to the native layer,
 * with no checks on either value.
 */
package com.alibaba.dingpaas.chat;

public final class CancelMuteUserReq {
    public String topicId;
    public String cancelMuteUser;
    public CancelMuteUserReq(String topicId, String cancelMuteUser) {
        this.topicId = topicId;
        this.cancelMuteUser = cancelMuteUser;
    }

    /**
     * Leaves both fields null, so callers must assign topicId and cancelMuteUser through the
     * public fields before sending.
     */
    public CancelMuteUserReq() {
    }

    public String getTopicId() {
        return topicId;
    }

    public String getCancelMuteUser() {
        return cancelMuteUser;
    }

    @Override
    public String toString() {
        return "CancelMuteUserReq" + '{'
                + "topicId=" + topicId + ","
                + "cancelMuteUser=" + cancelMuteUser
                + '}';
    }
}
