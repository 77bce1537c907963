/*
 * Holds the values reported about a topic: like and comment counts, a mute flag, a maximum comment
 * length and a comment sending interval. The class itself enforces none of these limits; it only
 * stores and prints them.
 */
package com.alibaba.dingpaas.chat;

public final class GetTopicInfoRsp {
    public int likeCount;
    public int commentCount;
    public boolean mute;
    public int sendCommentMaxLength;
    public int sendCommentInterval;

    /**
     * Sets every field to zero or false, matching Java's defaults, so an unfilled response reads
     * as an unmuted topic with no likes or comments.
     */
    public GetTopicInfoRsp() {
        likeCount = 0;
        commentCount = 0;
        mute = false;
        sendCommentMaxLength = 0;
        sendCommentInterval = 0;
    }

    /**
     * Stores arguments without range checks; negative counts or limits are kept exactly as passed.
     */
    public GetTopicInfoRsp(int likeCount, int commentCount, boolean mute, int sendCommentMaxLength, int sendCommentInterval) {
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.mute = mute;
        this.sendCommentMaxLength = sendCommentMaxLength;
        this.sendCommentInterval = sendCommentInterval;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * This boolean getter is named getMute rather than isMute, so bean tools expecting isMute will
     * not find it.
     */
    public boolean getMute() {
        return mute;
    }

    public int getSendCommentMaxLength() {
        return sendCommentMaxLength;
    }

    public int getSendCommentInterval() {
        return sendCommentInterval;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order, for example
        // likeCount=3,commentCount=1,mute=false.
        return "GetTopicInfoRsp" + '{'
                + "likeCount=" + likeCount + ","
                + "commentCount=" + commentCount + ","
                + "mute=" + mute + ","
                + "sendCommentMaxLength=" + sendCommentMaxLength + ","
                + "sendCommentInterval=" + sendCommentInterval
                + '}';
    }
}
