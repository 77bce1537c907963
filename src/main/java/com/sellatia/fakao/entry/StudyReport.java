/*
 * Serializable holder for four study figures: a day count, a rank percentage held as a float, a
 * time value and a topic count, each stored and returned unchanged.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class StudyReport implements Serializable {

    private int dayCount;
    /**
     * A float rather than a double, with no range enforced, so any value set is kept as it is.
     */
    private float rankPercent;
    private int useTime;
    private int topicNums;

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public float getRankPercent() {
        return rankPercent;
    }

    public void setRankPercent(float rankPercent) {
        this.rankPercent = rankPercent;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getTopicNums() {
        return topicNums;
    }

    public void setTopicNums(int topicNums) {
        this.topicNums = topicNums;
    }
}
