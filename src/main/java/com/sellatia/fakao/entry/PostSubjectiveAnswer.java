/*
 * Serializable request body filled before a subjective topic is submitted. The caller sets the
 * topic-level fields and attaches one AnswersBean per question in answers. Nothing here checks or
 * derives a value, so every getter returns exactly what was last set. Ints left unset stay 0, and
 * randomNumber and answers stay null.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The answers to one subjective topic as they are submitted.
 */
public class PostSubjectiveAnswer implements Serializable {
    private int ruserId;
    private int stopicId;
    private int style;
    private String randomNumber;
    private int cardId;
    private int courseId;
    private int costTime;
    private int suCostTime;
    /**
     * Held as an int rather than a boolean, so whatever number the caller sets is passed on
     * unchanged.
     */
    private int isTopicPerDay;
    /**
     * setAnswers stores the list reference itself, so adding to or editing that list afterwards
     * also changes what this object carries.
     */
    private List<AnswersBean> answers;

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getStopicId() {
        return stopicId;
    }

    public void setStopicId(int stopicId) {
        this.stopicId = stopicId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getSuCostTime() {
        return suCostTime;
    }

    public void setSuCostTime(int suCostTime) {
        this.suCostTime = suCostTime;
    }

    public int getIsTopicPerDay() {
        return isTopicPerDay;
    }

    public void setIsTopicPerDay(int isTopicPerDay) {
        this.isTopicPerDay = isTopicPerDay;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswersBean> answers) {
        this.answers = answers;
    }

    /**
     * The answer to one question of the topic.
     */
    public static class AnswersBean implements Serializable {
        /**
         * squestionId ties this answer to one question of the topic; it reads 0 if never set, and
         * answer stays null until set.
         */
        private int squestionId;
        private String answer;

        public int getSquestionId() {
            return squestionId;
        }

        public void setSquestionId(int squestionId) {
            this.squestionId = squestionId;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
