/*
 * Holds forecast and mock-exam statistics for one user, with nested lists of per-entry
 * PreForceCast records and per-category Category records. Every field is boxed, so a value missing
 * from the source stays null rather than becoming 0. Getters replace null: numbers read as 0,
 * booleans as false and lists as a new empty list. The string getters are the exception and may
 * return null. Some getters return primitives and others boxed types, but none of them can return
 * a null number.
 */
package com.sellatia.report.http;

import java.util.ArrayList;
import java.util.List;

public class ForcecastInfo{

    /*—————————————————— * 变量 * ——————————————————*/

    private Float forecastPercent;
    private String lastSubjectiveYearHint;
    private Integer dayCount;
    /**
     * Null until set; getAllForeCast replaces null with an empty list.
     */
    private List<PreForceCast> allForeCast;
    private Float mockAvgTime;
    private Float recentForeCast;
    private Float rankPercent;
    private Integer ruserId;
    private Float maxMockScore;
    private Integer mockCount;
    private Integer done;
    private Integer maxDone;
    private Integer times;
    private List<Category> categoryList;
    private Integer cosTime;
    private Float minMockScore;
    private String lastYearHint;
    private Float correctRate;

    /*—————————————————— * 方法 * ——————————————————*/

    public float getForecastPercent() {
        // Returns a primitive float, so callers cannot tell an absent value from a real 0.
        return forecastPercent == null ? 0 : forecastPercent;
    }

    public void setForecastPercent(Float forecastPercent) {
        this.forecastPercent = forecastPercent;
    }

    public Float getMinMockScore() {
        return minMockScore == null ? 0 : minMockScore;
    }

    public void setMinMockScore(Float minMockScore) {
        this.minMockScore = minMockScore;
    }

    public String getLastSubjectiveYearHint() {
        // Has no default and returns null when the field was never set, unlike the numeric
        // getters.
        return lastSubjectiveYearHint;
    }

    public void setLastSubjectiveYearHint(String lastSubjectiveYearHint) {
        this.lastSubjectiveYearHint = lastSubjectiveYearHint;
    }

    public Integer getDayCount() {
        // The int 0 is boxed to an Integer 0, so the result is never null even though the declared
        // type allows it.
        return dayCount == null? 0 : dayCount;
    }

    public void setDayCount(Integer dayCount) {
        this.dayCount = dayCount;
    }

    public List<PreForceCast> getAllForeCast() {
        // When the field is null, each call returns a new empty list that is never stored, so
        // adding to it changes nothing. Use setAllForeCast to store a list.
        return allForeCast == null ? new ArrayList<PreForceCast>(0) : allForeCast;
    }

    public void setAllForeCast(List<PreForceCast> allForeCast) {
        this.allForeCast = allForeCast;
    }

    public Float getMockAvgTime() {
        return mockAvgTime == null ? 0 : mockAvgTime;
    }

    public void setMockAvgTime(Float mockAvgTime) {
        this.mockAvgTime = mockAvgTime;
    }

    public float getRecentForeCast() {
        return recentForeCast == null ? 0 : recentForeCast;
    }

    public void setRecentForeCast(Float recentForeCast) {
        this.recentForeCast = recentForeCast;
    }

    public Float getRankPercent() {
        return rankPercent == null ? 0 : rankPercent;
    }

    public void setRankPercent(Float rankPercent) {
        this.rankPercent = rankPercent;
    }

    public Integer getRuserId() {
        return ruserId == null ? 0 : ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public Float getMaxMockScore() {
        return maxMockScore == null ? 0 : maxMockScore;
    }

    public void setMaxMockScore(Float maxMockScore) {
        this.maxMockScore = maxMockScore;
    }

    /**
     * One element of allForeCast; it follows the same rule of defaulting null numbers to 0.
     */
    public static class PreForceCast {

        /*—————————————————— * 变量 * ——————————————————*/

        private String msgId;
        private Integer lastRank;
        private Float forecastTotal;
        private Integer ruserId;
        private Float forecastCore;
        private Long createTime;
        private Float avgForecastCore;
        private Integer rank;
        private Boolean hasRead;

        /*—————————————————— * 方法 * ——————————————————*/

        public int getLastRank() {
            return lastRank == null ? 0 : lastRank;
        }

        public void setLastRank(Integer lastRank) {
            this.lastRank = lastRank;
        }

        public float getForecastTotal() {
            return forecastTotal == null ? 0 : forecastTotal;
        }

        public void setForecastTotal(Float forecastTotal) {
            this.forecastTotal = forecastTotal;
        }

        public String getMsgId() {
            // Returns null when unset; the check adds no default, unlike every other getter in
            // this class.
            return msgId == null ? null : msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public int getRuserId() {
            return ruserId == null ? 0 : ruserId;
        }

        public void setRuserId(Integer ruserId) {
            this.ruserId = ruserId;
        }

        public float getForecastCore() {
            return forecastCore == null ? 0 : forecastCore;
        }

        public void setForecastCore(Float forecastCore) {
            this.forecastCore = forecastCore;
        }

        public long getCreateTime() {
            // Unboxes to a primitive long and gives 0 when unset.
            return createTime == null ? 0 : createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public Integer getRank() {
            return rank == null ? 0 : rank;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public Boolean getHasRead() {
            // Reads as false when the flag was never set.
            return hasRead == null ? false : hasRead;
        }

        public void setHasRead(Boolean hasRead) {
            this.hasRead = hasRead;
        }

        public Float getAvgForecastCore() {
            return avgForecastCore == null ? 0 : avgForecastCore;
        }

        public void setAvgForecastCore(Float avgForecastCore) {
            this.avgForecastCore = avgForecastCore;
        }
    }

    public Integer getDone() {
        return done == null ?0 : done;
    }

    public void setDone(Integer done) {
        this.done = done;
    }

    public Integer getMaxDone() {
        return maxDone == null ? 0 : maxDone;
    }

    public void setMaxDone(Integer maxDone) {
        this.maxDone = maxDone;
    }

    public Integer getTimes() {
        return times == null ? 0 : times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public List<Category> getCategoryList() {
        // As with getAllForeCast, an unset list yields a new, unstored empty list on each call.
        return categoryList == null ? new ArrayList<Category>(0) : categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public Integer getCosTime() {
        return cosTime == null ? 0 : cosTime;
    }

    public void setCosTime(Integer cosTime) {
        this.cosTime = cosTime;
    }

    public Integer getMockCount() {
        return mockCount == null ? 0 : mockCount;
    }

    public void setMockCount(Integer mockCount) {
        this.mockCount = mockCount;
    }

    public String getLastYearHint() {
        // May return null, like getLastSubjectiveYearHint.
        return lastYearHint;
    }

    public void setLastYearHint(String lastYearHint) {
        this.lastYearHint = lastYearHint;
    }

    public Float getCorrectRate() {
        return correctRate == null ? 0 : correctRate;
    }

    public void setCorrectRate(Float correctRate) {
        this.correctRate = correctRate;
    }

    /**
     * One element of categoryList, with a category id, month, done count, correct rate and text
     * content. Numeric getters default to 0, and getContent may return null.
     */
    public static class Category {
        private Integer categoryId;
        private String content;
        private Integer month;
        private Integer id;
        private Float correctRate;
        private Integer done;

        public Integer getMonth() {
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

        public Integer getCategoryId() {
            return categoryId == null ? 0 : categoryId;
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public String getContent() {
            // Has no default and returns null when unset.
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
