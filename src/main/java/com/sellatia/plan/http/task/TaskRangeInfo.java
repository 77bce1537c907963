/*
 * Serializable holder for task totals over a range. Every field starts at zero or an empty string,
 * so getters return these until a setter runs. Setters store what they are given, so a null passed
 * to an Integer or Long setter is returned as null.
 */
package com.sellatia.plan.http.task;

import java.io.Serializable;

public class TaskRangeInfo implements Serializable {
    private Integer topicNum = 0;// 任务量
    private Integer useTime = 0;// 花费时间
    private Long lastTime = 0L;// 最近时间

    /**
     * Primitive, so it reads as 0 when unset and cannot hold null.
     */
    private int studyDay = 0;//学习日期
    private String lastDay = "";//最后任务日期

    public Integer getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public Integer getUseTime() {
        return useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public int getStudyDay() {
        return studyDay;
    }

    public void setStudyDay(int studyDay) {
        this.studyDay = studyDay;
    }

    public String getLastDay() {
        return lastDay;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }
}
