/*
 * Holds one ranked user's entry: an id, a name, forecastCore, a rank, a record day, an avatar, two
 * flags, and several counts and rates. Every numeric and flag field is a nullable wrapper, but
 * each of their getters returns a primitive and substitutes 0 or false for null. Only name, avatar
 * and recordDay come back as stored and may be null.
 */
package com.sellatia.classroom.http.rank;

public class RankInfo {

    private Integer ruserId;
    private String name;
    private Float forecastCore;
    private Integer rank;

    private String recordDay;
    private String avatar;
    private Boolean hasFight;
    private Boolean hasAttention;
    private Integer useTime;
    private Integer topicNum;
    private Float scoreRate;
    private Integer fightNum;
    private Integer fieldValue;//场地价值

    /**
     * The getters return primitives while the setters take wrappers. A freshly built entry
     * therefore reads as ruserId 0, rank 0 and no fight or attention, which looks the same as an
     * entry explicitly set to those values.
     */
    public int getRuserId() {
        return ruserId == null ? 0 : ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    /**
     * A null forecastCore reads as 0.0f, and getScoreRate follows the same rule.
     */
    public float getForecastCore() {
        return forecastCore == null ? 0 : forecastCore;
    }

    public void setForecastCore(Float forecastCore) {
        this.forecastCore = forecastCore;
    }

    public int getRank() {
        return rank == null ? 0 : rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * recordDay is kept as a String, with no parsing or format check.
     */
    public String getRecordDay() {
        return recordDay;
    }

    public void setRecordDay(String recordDay) {
        this.recordDay = recordDay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getHasFight() {
        return hasFight == null ? false : hasFight;
    }

    public void setHasFight(Boolean hasFight) {
        this.hasFight = hasFight;
    }

    public boolean getHasAttention() {
        return hasAttention == null ? false : hasAttention;
    }

    public void setHasAttention(Boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public int getUseTime() {
        return useTime == null ? 0 : useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public int getTopicNum() {
        return topicNum == null ? 0 : topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public float getScoreRate() {
        return scoreRate == null ? 0 : scoreRate;
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
    }

    public int getFightNum() {
        return fightNum == null ? 0 : fightNum;
    }

    public void setFightNum(Integer fightNum) {
        this.fightNum = fightNum;
    }

    public int getFieldValue() {
        return fieldValue == null ? 0 : fieldValue;
    }

    public void setFieldValue(Integer fieldValue) {
        this.fieldValue = fieldValue;
    }
}
