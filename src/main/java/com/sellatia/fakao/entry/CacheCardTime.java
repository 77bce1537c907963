/*
 * Per-card record of a card id, three long time values and a draw count, each with a plain getter
 * and setter and all zero until set.
 */
package com.sellatia.fakao.entry;

public class CacheCardTime {

    private int cardId;
    private long studyTime;
    private long playTime;
    /**
     * Typed long like the times, though nothing here reads it as a time; no range is checked.
     */
    private long playType;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getPlayType() {
        return playType;
    }

    public void setPlayType(long playType) {
        this.playType = playType;
    }

    public int getDrawTopicTimes() {
        return drawTopicTimes;
    }

    public void setDrawTopicTimes(int drawTopicTimes) {
        this.drawTopicTimes = drawTopicTimes;
    }

    private int drawTopicTimes;
}
