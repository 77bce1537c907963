/*
 * A Serializable record of one complaint. It covers what was reported (configId and configContent,
 * free-text content, optional image and video URLs), what it points at (bookName, pageNum,
 * topicNumber, questionType, questionId), and how it was handled (status, dealMsg, dealUrl). It
 * has plain accessors and no logic, so any rule about which fields belong together is kept by the
 * code that fills and reads it.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A complaint / feedback the user filed and how it was dealt with.
 */
public class ComplainBean implements Serializable {
    /**
     * Kept next to configId, so the text can be shown without looking the id up.
     */
    private String configContent;
    /**
     * A long, like updateTime; its unit is whatever the sender used, so both sides must convert
     * with the same unit.
     */
    private long createTime;
    private String imgUrl;
    private String videoUrl;
    /**
     * An int code; a new object starts at 0.
     */
    private int status;
    private String dealMsg;
    private String dealUrl;
    private int configId;
    private String bookName;
    /**
     * This field and the three int fields after it are primitive, so a missing page, topic or
     * question reads as 0, and 0 cannot be told apart from a value that was never given.
     */
    private int pageNum;
    private int topicNumber;
    private int questionType;
    private int questionId;
    private String content;
    /**
     * Record id, 0 until set.
     */
    private int id;
    private long updateTime;

    public String getConfigContent() {
        return configContent;
    }

    public void setConfigContent(String configContent) {
        this.configContent = configContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDealMsg() {
        return dealMsg;
    }

    public void setDealMsg(String dealMsg) {
        this.dealMsg = dealMsg;
    }

    public String getDealUrl() {
        return dealUrl;
    }

    public void setDealUrl(String dealUrl) {
        this.dealUrl = dealUrl;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
