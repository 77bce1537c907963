/*
 * Serializable record of a course's type, name, total time and share, with the share kept as text.
 * It has a copy constructor for making a separate instance.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class FashuoCoursePercentBean implements Serializable {

    private String content;
    private int courseType;
    private String courseTypeName;
    /**
     * percent is a String, so no numeric range is enforced, and any arithmetic on it needs parsing
     * first.
     */
    private String percent;
    private int totalTime;

    public FashuoCoursePercentBean() {

    }

    /**
     * Copies courseType, courseTypeName, percent and totalTime field by field. Strings are
     * immutable, so later setter calls on either instance do not affect the other. A null argument
     * throws NullPointerException at the first field read.
     */
    public FashuoCoursePercentBean(FashuoCoursePercentBean fashuoCoursePercentBean){
        //copy clone
        this.courseType = fashuoCoursePercentBean.courseType;
        this.courseTypeName = fashuoCoursePercentBean.courseTypeName;
        this.percent = fashuoCoursePercentBean.percent;
        this.totalTime = fashuoCoursePercentBean.totalTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
