/*
 * Holds one month's record with the same fields as ForcecastInfo.Category except categoryId.
 * Numeric getters return 0 when unset, and getContent may return null.
 */
package com.sellatia.report.http;

public class MothInfo {

    /*—————————————————— * 变量 * ——————————————————*/

    private Integer month;
    private Integer id;
    private Float correctRate;
    private Integer done;
    private String content;

    /*—————————————————— * 方法 * ——————————————————*/

    public Integer getMonth() {
        // Boxed return, but never null because an unset month reads as 0.
        return month == null ? 0 : month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getId() {
        return id == null ? 0 : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Float getCorrectRate() {
        return correctRate == null ? 0 : correctRate;
    }

    public void setCorrectRate(Float correctRate) {
        this.correctRate = correctRate;
    }

    public Integer getDone() {
        return done == null ? 0 : done;
    }

    public void setDone(Integer done) {
        this.done = done;
    }

    public String getContent() {
        // Returns null when unset, unlike the numeric getters.
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
