/*
 * Holds one report's figures as plain mutable fields, with a get/set pair for each and two nested
 * bean types for the allForeCast and categoryList entries. Nothing is computed or checked here:
 * each getter returns exactly what the matching setter last stored, and an unset field reads as 0,
 * 0.0 or null. The report holds its two lists only by reference, so the code that fills it decides
 * their contents and order.
 */
package com.sellatia.report;

import java.util.List;

/**
 * Instances start empty and are filled one setter at a time, with no constructor taking values, so
 * a partly filled report is possible and a zero or null field may simply never have been set.
 */
public class DataReport {




    private int ruserId;

    private int done;

    private int maxDone;

    private int times;

    /**
     * Stored as a double, unlike the int counters around it, so fractional values pass through
     * without rounding; no range is enforced.
     */
    private double correctRate;

    private int maxMockScore;

    private int cosTime;

    /**
     * Both hint strings stay null until set, so readers must null-check them before use.
     */
    private String lastYearHint;

    private String lastSubjectiveYearHint;

    private int mockCount;

    private int recentPercent;

    private double rankPercent;

    private int recentForeCast;

    private int mockAvgTime;

    private int minMockScore;

    private int dayCount;

    /**
     * Both list fields start as null rather than empty, so iterating them before any setter call
     * throws a NullPointerException.
     */
    private List<AllForeCastBean> allForeCast;

    private List<CategoryListBean> categoryList;

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this report.
     */
    public List<AllForeCastBean> getAllForeCast() {
        return allForeCast;
    }

    /**
     * Keeps the caller's list reference as is, so the caller's later edits to that list also
     * change this report; null is accepted.
     */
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
     * One entry of categoryList, a plain holder with no validation; its done and correctRate are
     * separate from the report-level fields of the same names.
     */
    public static class CategoryListBean {

        private String content;

        private int goals;

        private int done;

        private double correctRate;

        private int id;

        private int core;

        /**
         * Kept as a String, so no date parsing or format check happens here.
         */
        private String month;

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
     * One entry of allForeCast, holding two int forecast values, an id and a long createTime, with
     * no checks on any of them.
     */
    public static class AllForeCastBean {

        private int forecastCore;

        private int forecastTotal;

        /**
         * Held as a long rather than an int, so it can carry values beyond the int range without
         * overflow.
         */
        private long createTime;

        private int id;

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
