/*
 * Holds one user's ranking and score statistics as raw ids, counts, scores and times, plus three
 * display helpers. getRankPercentString and getScoreRateString turn the fractional rankPercent and
 * totalCoreRate into percent text for the default locale. getScoreString renders totalScoreChange
 * through DeviceUtil. Each helper builds its own formatter, so calls share no formatting state.
 */
package com.sellatia.fakao.entry;

import com.sellatia.fakao.util.DeviceUtil;

import java.io.Serializable;
import java.text.NumberFormat;

public class MyInfoInCamp implements Serializable {

    private int ruserId;
    private String avatar;
    private int specialId;
    private int total;
    private int totalUseTime;
    private float totalScoreChange;
    private int rank;
    private int totalPoint;
    private float computeScore;
    private String phone;
    private long payCreateTime;
    private int completeMission;

    public double getRankPercent() {
        return rankPercent;
    }

    /**
     * getPercentInstance multiplies by 100 and formats for the default locale. With no fraction
     * digits, 0.256 becomes 26%, so rankPercent must be a fraction: a stored 25 would print as
     * 2,500% in an English locale.
     */
    public String getRankPercentString() {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(0);
        return format.format(rankPercent);
    }

    public void setRankPercent(double rankPercent) {
        this.rankPercent = rankPercent;
    }

    private double rankPercent;

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    private String specialName;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public float getTotalCoreRate() {
        return totalCoreRate;
    }

    /**
     * Same percent formatting but with at most one fraction digit: totalCoreRate 0.1234 gives
     * 12.3%. The float is widened to double before formatting.
     */
    public String getScoreRateString() {
        NumberFormat percent = NumberFormat.getPercentInstance();
        percent.setMaximumFractionDigits(1);
        return percent.format(totalCoreRate);
    }

    public void setTotalCoreRate(float totalCoreRate) {
        this.totalCoreRate = totalCoreRate;
    }

    private float totalCoreRate;

    public float getTotalScoreChange() {
        return totalScoreChange;
    }

    public void setTotalScoreChange(float totalScoreChange) {
        this.totalScoreChange = totalScoreChange;
    }

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalUseTime() {
        return totalUseTime;
    }

    public void setTotalUseTime(int totalUseTime) {
        this.totalUseTime = totalUseTime;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public float getComputeScore() {
        return computeScore;
    }

    /**
     * Formats totalScoreChange, not computeScore. An exact zero returns 0 directly, and every
     * other value goes to DeviceUtil.getFloatString with 2 as its second argument.
     */
    public String getScoreString() {
        return totalScoreChange == 0f ? "0" : DeviceUtil.getFloatString(totalScoreChange, 2);
    }

    public void setComputeScore(float computeScore) {
        this.computeScore = computeScore;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getPayCreateTime() {
        return payCreateTime;
    }

    public void setPayCreateTime(long payCreateTime) {
        this.payCreateTime = payCreateTime;
    }

    public int getCompleteMission() {
        return completeMission;
    }

    public void setCompleteMission(int completeMission) {
        this.completeMission = completeMission;
    }
}
