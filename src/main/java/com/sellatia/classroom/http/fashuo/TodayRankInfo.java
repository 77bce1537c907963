/*
 * Carries a message id, three current ranks with their matching last ranks, and a read flag. The
 * numeric getters turn unset ranks into 0, so a rank of 0 and a missing rank look the same. msgId
 * is returned as stored and may be null.
 */
package com.sellatia.classroom.http.fashuo;

public class TodayRankInfo {

    private String msgId;

    /**
     * The ranks are stored as wrappers so that a missing value can be recorded; the getters turn
     * that into 0.
     */
    private Integer topicNumRank;
    private Integer scoreRateRank;
    private Integer useTimeRank;
    private Integer lastTopicNumRank;
    private Integer lastScoreRateRank;
    private Integer lastUseTimeRank;
    private Boolean hasRead;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }


    public int getTopicNumRank() {
        return topicNumRank == null? 0 : topicNumRank;
    }

    public void setTopicNumRank(Integer topicNumRank) {
        this.topicNumRank = topicNumRank;
    }

    public int getScoreRateRank() {
        return scoreRateRank == null? 0:scoreRateRank;
    }

    public void setScoreRateRank(Integer scoreRateRank) {
        this.scoreRateRank = scoreRateRank;
    }

    public int getUseTimeRank() {
        return useTimeRank == null? 0:useTimeRank;
    }

    public void setUseTimeRank(Integer useTimeRank) {
        this.useTimeRank = useTimeRank;
    }

    public int getLastTopicNumRank() {
        return lastTopicNumRank == null? 0:lastTopicNumRank;
    }

    public void setLastTopicNumRank(Integer lastTopicNumRank) {
        this.lastTopicNumRank = lastTopicNumRank;
    }

    public int getLastScoreRateRank() {
        return lastScoreRateRank == null? 0:lastScoreRateRank;
    }

    public void setLastScoreRateRank(Integer lastScoreRateRank) {
        this.lastScoreRateRank = lastScoreRateRank;
    }

    public int getLastUseTimeRank() {
        return lastUseTimeRank == null? 0:lastUseTimeRank;
    }

    public void setLastUseTimeRank(Integer lastUseTimeRank) {
        this.lastUseTimeRank = lastUseTimeRank;
    }

    /**
     * This getter defaults to true rather than false, so an entry whose hasRead was never set
     * reads as already read.
     */
    public boolean getHasRead() {
        return hasRead == null? true:hasRead;
    }

    public void setHasRead(Boolean hasRead) {
        this.hasRead = hasRead;
    }
}
