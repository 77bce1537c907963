/*
 * Serializable station message whose fields, and those of the nested Params, each carry a
 * com.sellatia.dozer Mapping annotation naming the same key as the field. The message holds id,
 * letterId, type, read state, title, content, recordId and two long times. Params gathers the
 * optional ids and texts a detail view reads, with ints at 0 and strings null when not supplied.
 */
package com.sellatia.fakao.entry;

import com.sellatia.dozer.Mapping;

import java.io.Serializable;

/**
 * A station message (notice or interaction); params carries the ids its detail page needs.
 */
public class StationMessage implements Serializable {
    @Mapping("id")
    private int id;
    /**
     * letterId is a separate int from id; both are passed through unchanged.
     */
    @Mapping("letterId")
    private int letterId;
    @Mapping("type")
    private int type;
    /** 2 未读 */
    @Mapping("isRead")
    private int isRead;
    @Mapping("title")
    private String title;
    @Mapping("content")
    private String content;
    @Mapping("recordId")
    private int recordId;
    /**
     * createTime and updateTime are longs that read 0 when never set.
     */
    @Mapping("createTime")
    private long createTime;
    @Mapping("updateTime")
    private long updateTime;
    /**
     * params is a nested object that stays null when never set, so code must check it before
     * reading any of its ids.
     */
    @Mapping("params")
    private Params params;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLetterId() {
        return letterId;
    }

    public void setLetterId(int letterId) {
        this.letterId = letterId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Holds ids for several kinds of target at once; fields a given message does not use keep 0 or
     * null, so a 0 cannot be told apart from a missing id.
     */
    public static class Params implements Serializable {
        @Mapping("postId")
        private int postId;
        @Mapping("goodsId")
        private int goodsId;
        @Mapping("feedBackId")
        private int feedBackId;
        /**
         * questionId alone does not say which kind of question it is; the questionType field below
         * carries that.
         */
        @Mapping("questionId")
        private int questionId;
        /** 1 选择题 2 讲义 3 主观题 */
        @Mapping("questionType")
        private int questionType;
        @Mapping("examId")
        private int examId;
        /**
         * examType and examId are separate ints, and nothing checks that they agree.
         */
        @Mapping("examType")
        private int examType;
        @Mapping("gameId")
        private int gameId;
        /**
         * subContent and replyContent are free text carried with the message, null when absent.
         */
        @Mapping("subContent")
        private String subContent;
        @Mapping("replyContent")
        private String replyContent;

        public int getPostId() {
            return postId;
        }

        public void setPostId(int postId) {
            this.postId = postId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getFeedBackId() {
            return feedBackId;
        }

        public void setFeedBackId(int feedBackId) {
            this.feedBackId = feedBackId;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public int getExamId() {
            return examId;
        }

        public void setExamId(int examId) {
            this.examId = examId;
        }

        public int getExamType() {
            return examType;
        }

        public void setExamType(int examType) {
            this.examType = examType;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public String getSubContent() {
            return subContent;
        }

        public void setSubContent(String subContent) {
            this.subContent = subContent;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }
    }
}
