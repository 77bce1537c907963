/*
 * Holds one page of listed comments, together with a total count and a hasMore flag that tells
 * whether further pages exist.
 */
package com.alibaba.dingpaas.chat;

import java.util.ArrayList;

public final class ListCommentRsp {
    public int total;
    public boolean hasMore;
    public ArrayList<CommentModel> commentModelList;

    /**
     * Leaves commentModelList null rather than empty, so callers must check for null before
     * iterating.
     */
    public ListCommentRsp() {
        total = 0;
        hasMore = false;
    }

    /**
     * Keeps the passed list itself, without copying it.
     */
    public ListCommentRsp(int total, boolean hasMore, ArrayList<CommentModel> commentModelList) {
        this.total = total;
        this.hasMore = hasMore;
        this.commentModelList = commentModelList;
    }

    public int getTotal() {
        return total;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Returns the held list, so any changes the caller makes alter this response.
     */
    public ArrayList<CommentModel> getCommentModelList() {
        return commentModelList;
    }

    @Override
    public String toString() {
        return "ListCommentRsp" + '{'
                + "total=" + total + ","
                + "hasMore=" + hasMore + ","
                + "commentModelList=" + commentModelList
                + '}';
    }
}
