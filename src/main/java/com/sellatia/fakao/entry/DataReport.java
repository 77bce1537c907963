/*
 * Holds one user's study report as plain mutable state: top-level counters, scores and hint texts,
 * a list of per-chapter rows (CategoryListBean) and a list of forecast entries (AllForeCastBean).
 * There is no logic here. Each setter stores the given value or reference as is, and each getter
 * hands it back, so a list returned by a getter is the same object that was set and changes to it
 * show through. Numeric fields never set read as 0 or 0.0, while string and list fields read as
 * null, so callers must check for null before iterating or displaying them.
 */
package com.sellatia.fakao.entry;

import java.util.List;

public class DataReport {

    /**
     * minMockScore and maxMockScore are set independently; nothing here keeps the minimum at or
     * below the maximum.
     */
    private int minMockScore;
    /**
     * Null until setAllForeCast is called; the list is kept by reference, not copied.
     */
    private List<AllForeCastBean> allForeCast;
    private String lastSubjectiveYearHint;
    /**
     * Stored as an int, unlike rankPercent and correctRate, which are doubles, so whoever sets it
     * must already have dropped any fractional part.
     */
    private int recentPercent;
    private int ruserId;
    private int dayCount;
    private int maxMockScore;
    private int mockCount;
    /**
     * done and maxDone have separate setters, and no check ties one to the other.
     */
    private int done;
    private int maxDone;
    private int times;
    private int cosTime;//累计用时
    private String lastYearHint;//刷题描述
    private double correctRate;//客观题正确率
    private List<CategoryListBean> categoryList;//章节列表
    private double rankPercent;

    public List<AllForeCastBean> getAllForeCast() {
        return allForeCast;
    }

    public void setAllForeCast(List<AllForeCastBean> allForeCast) {
        this.allForeCast = allForeCast;
    }

    public String getLastSubjectiveYearHint() {
        return lastSubjectiveYearHint;
    }

    public void setLastSubjectiveYearHint(String lastSubjectiveYearHint) {
        this.lastSubjectiveYearHint = lastSubjectiveYearHint;
    }

    public int getMinMockScore() {
        return minMockScore;
    }

    public void setMinMockScore(int minMockScore) {
        this.minMockScore = minMockScore;
    }

    public int getRecentPercent() {
        return recentPercent;
    }

    public void setRecentPercent(int recentPercent) {
        this.recentPercent = recentPercent;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * Declared mid-class but still ordinary instance fields, starting at 0 like the ones above.
     */
    private int mockAvgTime;
    private int recentForeCast;

    public int getMockAvgTime() {
        return mockAvgTime;
    }

    public void setMockAvgTime(int mockAvgTime) {
        this.mockAvgTime = mockAvgTime;
    }

    public int getRecentForeCast() {
        return recentForeCast;
    }

    public void setRecentForeCast(int recentForeCast) {
        this.recentForeCast = recentForeCast;
    }

    public double getRankPercent() {
        return rankPercent;
    }

    public void setRankPercent(double rankPercent) {
        this.rankPercent = rankPercent;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getMaxMockScore() {
        return maxMockScore;
    }

    public void setMaxMockScore(int maxMockScore) {
        this.maxMockScore = maxMockScore;
    }

    public int getMockCount() {
        return mockCount;
    }

    public void setMockCount(int mockCount) {
        this.mockCount = mockCount;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getMaxDone() {
        return maxDone;
    }

    public void setMaxDone(int maxDone) {
        this.maxDone = maxDone;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getCosTime() {
        return cosTime;
    }

    public void setCosTime(int cosTime) {
        this.cosTime = cosTime;
    }

    public String getLastYearHint() {
        return lastYearHint;
    }

    public void setLastYearHint(String lastYearHint) {
        this.lastYearHint = lastYearHint;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(double correctRate) {
        this.correctRate = correctRate;
    }

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }




    /**
     * One chapter row of categoryList. Like the outer class, it only stores what its setters are
     * given, with strings null and numbers 0 until set.
     */
    public static class CategoryListBean {

        private String month;
        private int core;
        private int id;
        private int done;
        private double correctRate;//章节正确率
        private String content;
        private int goals;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public int getCore() {
            return core;
        }

        public void setCore(int core) {
            this.core = core;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public double getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(double correctRate) {
            this.correctRate = correctRate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getGoals() {
            return goals;
        }

        public void setGoals(int goals) {
            this.goals = goals;
        }
    }

    /**
     * One forecast entry of allForeCast; createTime is held as a long, whereas id and the two
     * scores are ints.
     */
    public static class AllForeCastBean {
        private int forecastTotal;
        private long createTime;
        private int id;
        private int forecastCore;//卷面成绩

        public int getForecastTotal() {
            return forecastTotal;
        }

        public void setForecastTotal(int forecastTotal) {
            this.forecastTotal = forecastTotal;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getForecastCore() {
            return forecastCore;
        }

        public void setForecastCore(int forecastCore) {
            this.forecastCore = forecastCore;
        }
    }
}
