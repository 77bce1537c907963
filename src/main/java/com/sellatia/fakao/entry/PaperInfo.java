/*
 * Stores a paper's title, total score and question count as a plain serializable record.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * Title, total score and question count of a paper.
 */
public class PaperInfo implements Serializable {
    private String title;
    /**
     * totalCore is a String here, unlike the double in ExamDetail, so it needs parsing before
     * arithmetic; for example, Double.parseDouble("100") gives 100.0.
     */
    private String totalCore;
    private int topicNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalCore() {
        return totalCore;
    }

    public void setTotalCore(String totalCore) {
        this.totalCore = totalCore;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }
}
