/*
 * Bundles what is shown for one handout question: where it sits (book name and page), the question
 * text and image, the answer text with its answerer ids, and the user's rating and feedback state.
 * The class only stores these values; it does not tie questId, answerId, teacherId and id to other
 * records or check that they match.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A handout errata question with the teacher's answer and the user's rating of it.
 */
public class HandoutQuestionDetail implements Serializable {
    /**
     * pageNum is an int that is not range-checked, and it reads as 0 when unset.
     */
    private int pageNum;
    private String bookName;
    private String questContent;
    private String answerContent;
    private String imageUrl;
    private long createTime;
    /**
     * content, questContent, answerContent and appraiseContent are four separate strings, and
     * setting one leaves the others untouched.
     */
    private String content;
    /**
     * isAppraise and isFeedback are int flags, not booleans, so any integer may be stored, and an
     * unset flag reads as 0.
     */
    private int isAppraise;
    /**
     * appraise is an int score kept apart from isAppraise; nothing here keeps the two consistent,
     * so a nonzero appraise can sit beside an isAppraise of 0.
     */
    private int appraise;
    private String appraiseContent;
    private int questId;
    private int isFeedback;
    private int answerId;
    private int teacherId;
    private int id;
    /**
     * createTime and updateTime are independent longs, and neither setter touches the other.
     */
    private long updateTime;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getQuestContent() {
        return questContent;
    }

    public void setQuestContent(String questContent) {
        this.questContent = questContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsAppraise() {
        return isAppraise;
    }

    public void setIsAppraise(int isAppraise) {
        this.isAppraise = isAppraise;
    }

    public int getAppraise() {
        return appraise;
    }

    public void setAppraise(int appraise) {
        this.appraise = appraise;
    }

    public String getAppraiseContent() {
        return appraiseContent;
    }

    public void setAppraiseContent(String appraiseContent) {
        this.appraiseContent = appraiseContent;
    }

    public int getQuestId() {
        return questId;
    }

    public void setQuestId(int questId) {
        this.questId = questId;
    }

    public int getIsFeedback() {
        return isFeedback;
    }

    public void setIsFeedback(int isFeedback) {
        this.isFeedback = isFeedback;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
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
