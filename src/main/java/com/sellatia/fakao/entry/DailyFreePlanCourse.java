/*
 * Holds one day's view of a free study plan: the plan's first day, the current and queried dates,
 * card progress counts, a learn-allowed flag, and three lists for courses, mock exams and Dm
 * notices. Dates stay as yyyy-MM-dd strings, so no parsing or time zone handling happens here.
 * Lists are stored and returned as the same references, so callers share them with this object.
 */
package com.sellatia.fakao.entry;

import java.util.List;

/**
 * 免费学习计划课程表
 */
public class DailyFreePlanCourse {

    private String timetableFirstday;//章程第一天日期[yyyy-MM-dd]
    private int totalCardCount; //卡片总数量
    /**
     * Not checked against totalCardCount, so a done count above the total is kept as given.
     */
    private int doneCardCount; // 完成卡片数
    private int isAllowLearnDay;// 是否能学习当前天 1可以 0不可以
    private String curDay;// 当前日期   yyyy-MM-dd
    private String queryDay;//查询的日期  yyyy-MM-dd

    public String getQueryDay() {
        return queryDay;
    }

    public void setQueryDay(String queryDay) {
        this.queryDay = queryDay;
    }

    /**
     * Stays null until set, and the getter returns whatever list was last assigned. The same holds
     * for the two lists below.
     */
    private List<Course> courseList; //课程列表

    private List<MokaoBean> mokaoBeanList;

    private List<Dm> dmCourseList;

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    public List<MokaoBean> getMokaoBeanList() {
        return mokaoBeanList;
    }

    public void setMokaoBeanList(List<MokaoBean> mokaoBeanList) {
        this.mokaoBeanList = mokaoBeanList;
    }

    public List<Dm> getDmCourseList() {
        return dmCourseList;
    }

    public void setDmCourseList(List<Dm> dmCourseList) {
        this.dmCourseList = dmCourseList;
    }

    public int getIsAllowLearnDay() {
        return isAllowLearnDay;
    }

    public void setIsAllowLearnDay(int isAllowLearnDay) {
        this.isAllowLearnDay = isAllowLearnDay;
    }

    public int getDoneCardCount() {
        return doneCardCount;
    }

    public void setDoneCardCount(int doneCardCount) {
        this.doneCardCount = doneCardCount;
    }

    public int getTotalCardCount() {
        return totalCardCount;
    }

    public void setTotalCardCount(int totalCardCount) {
        this.totalCardCount = totalCardCount;
    }

    public String getCurDay() {
        return curDay;
    }

    public void setCurDay(String curDay) {
        this.curDay = curDay;
    }

    public String getTimetableFirstday() {
        return timetableFirstday;
    }

    public void setTimetableFirstday(String timetableFirstday) {
        this.timetableFirstday = timetableFirstday;
    }

    /**
     * Dm is a non-static inner class. Creating one from outside needs an enclosing
     * DailyFreePlanCourse instance, and each Dm holds a reference to that instance. Its four
     * fields are plain values with no checks.
     */
    public class Dm {
        private String content;
        private int goodsId;
        private String goodsName;
        private String notice;

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
