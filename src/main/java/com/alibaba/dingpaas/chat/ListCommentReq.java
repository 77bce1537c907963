/*
 * Describes a paged comment query for ChatManager.listComment: the topic, a sort type code, a page
 * number and a page size. The values are stored and forwarded unchanged, with no validation.
 */
package com.alibaba.dingpaas.chat;

public final class ListCommentReq {
    public String topicId;
    public int sortType;
    public int pageNum;
    public int pageSize;

    /**
     * Defaults all numeric fields to zero and leaves topicId null; this class gives no meaning to
     * sortType values or to whether page numbers start at zero or one.
     */
    public ListCommentReq() {
        sortType = 0;
        pageNum = 0;
        pageSize = 0;
    }

    /**
     * Accepts any int, including zero or negative page sizes, without checking.
     */
    public ListCommentReq(String topicId, int sortType, int pageNum, int pageSize) {
        this.topicId = topicId;
        this.sortType = sortType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getSortType() {
        return sortType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public String toString() {
        return "ListCommentReq" + '{'
                + "topicId=" + topicId + ","
                + "sortType=" + sortType + ","
                + "pageNum=" + pageNum + ","
                + "pageSize=" + pageSize
                + '}';
    }
}
