/*
 * Holds one station message, mapped field by field from the server reply through the @Mapping
 * annotations. The nested Params holds the template values and target ids.
 */
package com.sellatia.notice.http.msg;

import com.sellatia.dozer.Mapping;

/**
 * One station message. isRead 1 = read, 2 = unread; type 8 is an interaction message. The whole
 * object is handed on to the app's notice dispatcher, which reads type, recordId and params.
 */
public class MsgResponse {
    @Mapping("id")
    private int id;
    @Mapping("letterId")
    private int letterId;
    @Mapping("type")
    private int type;
    @Mapping("title")
    private String title;
    @Mapping("content")
    private String content;
    /**
     * This is the only field with a setter, so a message's read state can be changed on the object
     * without mapping it again.
     */
    @Mapping("isRead")
    private int isRead;
    @Mapping("createTime")
    private long createTime;
    @Mapping("recordId")
    private int recordId;
    /**
     * All target ids for every message type share this one Params object; which of them matters
     * depends on type.
     */
    @Mapping("params")
    private Params params;

    public int getId() {
        return id;
    }

    public int getLetterId() {
        return letterId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Params getParams() {
        return params;
    }

    /**
     * Values filled into the title template and the ids the message leads to.
     */
    public static class Params {
        @Mapping("subContent")
        private String subContent;
        @Mapping("replyContent")
        private String replyContent;
        /**
         * The ids are plain ints, so any id not set holds 0 rather than null.
         */
        @Mapping("postId")
        private int postId;
        @Mapping("goodsId")
        private int goodsId;
        @Mapping("feedBackId")
        private int feedBackId;
        @Mapping("questionId")
        private int questionId;
        @Mapping("questionType")
        private int questionType;
        @Mapping("gameId")
        private int gameId;
        @Mapping("examId")
        private int examId;
        @Mapping("examType")
        private int examType;

        public String getSubContent() {
            return subContent;
        }

        public String getReplyContent() {
            return replyContent;
        }
    }
}
