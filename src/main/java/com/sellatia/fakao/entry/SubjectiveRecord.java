/*
 * Describes one subjective practice record: which record and topic it is, the answer content, when
 * it was made and how it scored. Every member is a plain field with a direct getter and setter, so
 * the object derives nothing of its own. The string fields such as year, categoryName and
 * statusString hold whatever text was set and may be null.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A subjective practice record with its score.
 */
public class SubjectiveRecord implements Serializable {
    private int recordId;
    private int topicId;
    private int isMark;
    private String content;
    /**
     * Stored as a long with no unit conversion here, so any code that formats it must agree on the
     * unit itself.
     */
    private long createTime;
    private float score;
    /**
     * Kept as a float like score, so fractional values survive; no relation between score and
     * totla is enforced.
     */
    private float totla;
    private String year;
    private String categoryName;
    private String statusString;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getIsMark() {
        return isMark;
    }

    public void setIsMark(int isMark) {
        this.isMark = isMark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getTotla() {
        return totla;
    }

    public void setTotla(float totla) {
        this.totla = totla;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }
}
