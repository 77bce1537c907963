/*
 * Holds a user's question on a topic, the answer text and answer id, the like and dislike tallies,
 * and the user's own vote. Topic keeps lists of these for its questions and choiceQuestions. Each
 * item can in turn carry a list of Subjective.UserQuestionsBean.AnswersBean. Everything is a plain
 * field with direct accessors.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A user's question about a topic and the teachers' answers, with its like / dislike counts.
 */
public class TopicQuestionItem implements Serializable {
    private int questionId;
    /**
     * questContent and questionContent are two separate strings. Neither accessor falls back to
     * the other, so a reader must pick the one that was filled.
     */
    private String questContent;
    private String questionContent;
    private String answerContent;
    /** 2 已评价 */
    private int isAppraise;
    /**
     * A long, unlike the int questionId, so ids beyond the int range still fit.
     */
    private long answerId;
    /**
     * good and bad are counts as set; changing alreadyGood does not adjust them here, so callers
     * update all three together.
     */
    private int good;
    private int bad;
    /** 0 未操作 1 赞 2 踩 */
    private int alreadyGood;
    private List<Subjective.UserQuestionsBean.AnswersBean> answers;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestContent() {
        return questContent;
    }

    public void setQuestContent(String questContent) {
        this.questContent = questContent;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public int getIsAppraise() {
        return isAppraise;
    }

    public void setIsAppraise(int isAppraise) {
        this.isAppraise = isAppraise;
    }

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public int getAlreadyGood() {
        return alreadyGood;
    }

    public void setAlreadyGood(int alreadyGood) {
        this.alreadyGood = alreadyGood;
    }

    public List<Subjective.UserQuestionsBean.AnswersBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Subjective.UserQuestionsBean.AnswersBean> answers) {
        this.answers = answers;
    }
}
