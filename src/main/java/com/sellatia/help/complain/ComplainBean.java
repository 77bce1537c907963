/*
 * Holds one complaint record and has no behaviour of its own. Only content, imgUrl, videoUrl and
 * createTime have setters, so they are the only values code outside this class can change after
 * the object exists. The id, category, status, reply and question fields have getters only. The
 * two URL lists are kept as single strings, so readers must split them themselves.
 */
package com.sellatia.help.complain;

/**
 * One complaint or follow-up as the server lists it; status 2 means handled, with dealMsg and
 * dealUrl as the reply. imgUrl and dealUrl are comma-separated lists, createTime is epoch millis.
 */
public class ComplainBean {
    private int id;
    private int configId;
    private String configContent;
    private String content;
    private String imgUrl;
    private String videoUrl;
    /**
     * Stored as a long because millisecond timestamps overflow an int.
     */
    private long createTime;
    private int status;
    private String dealMsg;
    private String dealUrl;
    private int isQuestion;
    private String bookName;
    private int pageNum;
    private int topicNumber;
    private int questionId;
    private int questionType;

    public int getId() {
        return id;
    }

    public int getConfigId() {
        return configId;
    }

    public String getConfigContent() {
        return configContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getDealMsg() {
        return dealMsg;
    }

    public String getDealUrl() {
        return dealUrl;
    }

    public int getIsQuestion() {
        return isQuestion;
    }

    public String getBookName() {
        return bookName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getQuestionType() {
        return questionType;
    }
}
