/*
 * Holds the comment id in a sendComment result.
 */
package com.alibaba.dingpaas.chat;

public final class SendCommentRsp {
    public String commentId;
    public SendCommentRsp(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Leaves commentId null when nothing is filled in.
     */
    public SendCommentRsp() {
    }

    public String getCommentId() {
        return commentId;
    }

    @Override
    public String toString() {
        return "SendCommentRsp" + '{'
                + "commentId=" + commentId
                + '}';
    }
}
