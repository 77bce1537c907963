/*
 * Holds a topic id and a like count for ChatManager.sendLike.
 */
package com.alibaba.dingpaas.chat;

public final class SendLikeReq {
    public String topicId;
    public int count;

    /**
     * The count defaults to zero; neither constructor checks for negative values.
     */
    public SendLikeReq() {
        count = 0;
    }

    public SendLikeReq(String topicId, int count) {
        this.topicId = topicId;
        this.count = count;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "SendLikeReq" + '{'
                + "topicId=" + topicId + ","
                + "count=" + count
                + '}';
    }
}
