/*
 * Carries one answer record for a card's test paper: who answered, which paper and card, progress
 * counts, scores and timing. It is a Serializable holder with only getters and setters, and no
 * method derives or checks a value.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * Setters accept any value, so a status outside 1 and 2, or a correctNum above totalNum, is stored
 * as given. Keeping these fields consistent is up to whoever fills them.
 */
public class CardRecord implements Serializable {
    /**
     * This is a long, like updateTime, while useTime is an int; their units are set by whoever
     * fills them.
     */
    private long createTime;
    private int ruserId;//用户id
    private int paperId;//试卷id
    private int cardId;//考卡id
    private int id;//答题记录id
    private int status;//答题状态  1-继续答题  2-完成答题
    private int correctNum;//答对数量
    private int totalNum;//总题目数量
    /**
     * score, curScore and scoreChange are three independent floats; no code here computes one from
     * the others.
     */
    private float score;//分数
    private float curScore;//当前分数
    private float scoreChange;//积分变换
    private long updateTime;//更新答题时间
    private int specialId;//主观题试卷id
    private int useTime;//使用时间
    /**
     * Handed through unchanged by its getter and setter; nothing here sums it from other records.
     */
    private float missionTotalCore;//任务总的积分

    public float getCurScore() {
        return curScore;
    }

    public void setCurScore(float curScore) {
        this.curScore = curScore;
    }

    public float getScoreChange() {
        return scoreChange;
    }

    public void setScoreChange(float scoreChange) {
        this.scoreChange = scoreChange;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public float getMissionTotalCore() {
        return missionTotalCore;
    }

    public void setMissionTotalCore(float missionTotalCore) {
        this.missionTotalCore = missionTotalCore;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
