package com.sellatia.notice.http.msg;

/**
 * One station message. isRead 1 = read, 2 = unread; type 8 is an interaction message. The whole
 * object is handed on to the app's notice dispatcher, which reads type, recordId and params.
 */
public class MsgResponse {
    private int id;
    private int letterId;
    private int type;
    private String title;
    private String content;
    private int isRead;
    private long createTime;
    private int recordId;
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
        private String subContent;
        private String replyContent;
        private int postId;
        private int goodsId;
        private int feedBackId;
        private int questionId;
        private int questionType;
        private int gameId;
        private int examId;
        private int examType;

        public String getSubContent() {
            return subContent;
        }

        public String getReplyContent() {
            return replyContent;
        }
    }
}
