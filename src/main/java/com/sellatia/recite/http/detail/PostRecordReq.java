/*
 * Holds one recitation record to post for a user, law type and topic, optionally with the answers
 * given along the way.
 */
package com.sellatia.recite.http.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostRecordReq implements Serializable{
    /**
     * Starts as an empty list, so the three-argument constructor yields a usable list rather than
     * null.
     */
    private List<Integer> answerList =  new ArrayList<>();//背诵过程答案
    private int lawType;//法律类型
    private int topicId;//目录id
    private int ruserId;//用户id
    private boolean recordAnswer;//是否记录答案

    /**
     * Leaves recordAnswer false and answerList empty.
     */
    public PostRecordReq(int ruserId, int lawType, int topicId) {
        this.lawType = lawType;
        this.topicId = topicId;
        this.ruserId = ruserId;
    }
    /**
     * The given answerList replaces the default outright, so passing null leaves the field null
     * rather than empty.
     */
    public PostRecordReq(int ruserId, int lawType, int topicId, boolean recordAnswer, List<Integer> answerList) {
        this.ruserId = ruserId;
        this.lawType = lawType;
        this.topicId = topicId;
        this.recordAnswer = recordAnswer;
        this.answerList = answerList;
    }

    public List<Integer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<Integer> answerList) {
        this.answerList = answerList;
    }

    public int getLawType() {
        return lawType;
    }

    public void setLawType(int lawType) {
        this.lawType = lawType;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public boolean isRecordAnswer() {
        return recordAnswer;
    }

    public void setRecordAnswer(boolean recordAnswer) {
        this.recordAnswer = recordAnswer;
    }
}
