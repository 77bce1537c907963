/*
 * Records the outcome of one attempt: its state, time spent, three timestamps, score against
 * totalCore, the counts of correct, done and total questions, and an analysis text. The class only
 * stores what it is given, so values such as a percentage or the remaining time must be worked out
 * by the caller from these fields.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * Result of one practice or exam attempt.
 */
public class ExamDetail implements Serializable {
    private int id;
    private int status;
    /** 秒 */
    private int costTime;
    /**
     * The three time fields are stored unchanged, and unset ones read as 0.
     */
    private long updateTime;
    private long curTime;
    private long computeDeadlineTime;
    /**
     * score and totalCore are doubles while the question counts are ints. A percentage can be
     * derived as score / totalCore, so 72.5 / 100.0 gives 0.725, and a totalCore of 0 yields NaN
     * or Infinity instead of an exception.
     */
    private double score;
    private double totalCore;
    /** 1 最高分 */
    private int maxScore;
    private int recentComplete;
    /**
     * correctTopic, doneTopic and totalTopic are not checked against one another, so nothing here
     * ensures correctTopic <= doneTopic <= totalTopic.
     */
    private int correctTopic;
    private int totalTopic;
    private int doneTopic;
    private String analysis;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public long getComputeDeadlineTime() {
        return computeDeadlineTime;
    }

    public void setComputeDeadlineTime(long computeDeadlineTime) {
        this.computeDeadlineTime = computeDeadlineTime;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getTotalCore() {
        return totalCore;
    }

    public void setTotalCore(double totalCore) {
        this.totalCore = totalCore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getRecentComplete() {
        return recentComplete;
    }

    public void setRecentComplete(int recentComplete) {
        this.recentComplete = recentComplete;
    }

    public int getCorrectTopic() {
        return correctTopic;
    }

    public void setCorrectTopic(int correctTopic) {
        this.correctTopic = correctTopic;
    }

    public int getTotalTopic() {
        return totalTopic;
    }

    public void setTotalTopic(int totalTopic) {
        this.totalTopic = totalTopic;
    }

    public int getDoneTopic() {
        return doneTopic;
    }

    public void setDoneTopic(int doneTopic) {
        this.doneTopic = doneTopic;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }
}
