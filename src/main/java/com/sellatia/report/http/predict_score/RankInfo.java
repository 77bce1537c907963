/*
 * Describes one row of a ranking list: a user's forecast score, chosen school, previous and
 * current rank, follow state and the period it covers. Numeric and boolean getters return
 * primitives with null mapped to 0 or false, while the String getters return whatever was stored,
 * null included.
 */
package com.sellatia.report.http.predict_score;

public class RankInfo {
    /**
     * 预测分
     */
    private Integer forecastCore;
    /**
     * 数据ID
     */
    private Integer id;
    /**
     * 用户名
     */
    private String userName;
    /**
     * This field and the next carry no comment; both read back as 0 when null.
     */
    private Integer selectSchoolNewId;
    private Integer ruserId;
    /**
     * 自选大学
     */
    private String schoolName;
    /**
     * 创建时间
     */
    private String createTime;
    private Integer batchId;
    /**
     *上次排名
     */
    private Integer rank;
    /**
     * The period bounds endDay and startDay are kept as plain strings with no parsing or ordering
     * check, so any format given is passed through.
     */
    private String endDay;
    /**
     * 是否已关注
     */
    private Boolean hasAttention;
    /**
     * 本次排名
     */
    private Integer cruuRank;
    private Integer mockType;
    private String avatar;
    private String startDay;

    /**
     * A null follow state reads as false, so an unknown state and a not-followed state look the
     * same.
     */
    public boolean getHasAttention() {
        return hasAttention == null?false:hasAttention;
    }

    public void setHasAttention(Boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    /**
     * Current rank, kept apart from the previous rank in rank; both read 0 when null, so their
     * difference is meaningful only when both were set.
     */
    public int getCruuRank() {
        return cruuRank == null?0:cruuRank;
    }

    public void setCruuRank(Integer cruuRank) {
        this.cruuRank = cruuRank;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public int getSelectSchoolNewId() {
        return selectSchoolNewId == null?0:selectSchoolNewId;
    }

    public void setSelectSchoolNewId(Integer selectSchoolNewId) {
        this.selectSchoolNewId = selectSchoolNewId;
    }

    public int getRuserId() {
        return ruserId == null?0:ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMockType() {
        return mockType == null?0:mockType;
    }

    public void setMockType(Integer mockType) {
        this.mockType = mockType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * A null forecast reads as 0, like the other Integer getters.
     */
    public int getForecastCore() {
        return forecastCore == null?0:forecastCore;
    }

    public void setForecastCore(Integer forecastCore) {
        this.forecastCore = forecastCore;
    }

    public int getBatchId() {
        return batchId == null?0:batchId;
    }

    public void setBatchId(Integer batchId) {
        this.batchId = batchId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public int getRank() {
        return rank == null?0:rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getId() {
        return id == null?0:id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
