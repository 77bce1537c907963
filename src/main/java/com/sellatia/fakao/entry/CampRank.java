/*
 * Carries one entry of a ranking list: the user's id, name, phone and avatar, activity totals, a
 * computed score and the rank position. Values arrive through setters and leave through getters.
 * Only getScoreString derives anything, turning computeScore into display text. Unlike
 * CampMission, this class is not Serializable.
 */
package com.sellatia.fakao.entry;

import com.sellatia.fakao.util.DeviceUtil;

public class CampRank {
    private int ruserId;
    private String name;
    private String phone;

    /**
     * 打卡总次数
     */
    private int total;


    private int totalUseTime;
    private int totalPoint;
    /**
     * This is a float while the other totals are ints, and it is the only value that
     * getScoreString formats.
     */
    private float computeScore;
    private int completeMission;
    private int totalCoreRate;
    /**
     * Kept as an int here, whereas CampMission holds its scoreChange as a float.
     */
    private int totalScoreChange;
    private String avatar;
    /**
     * Stored as given; nothing here computes it from computeScore or the other totals.
     */
    private int rank;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public float getComputeScore() {
        return computeScore;
    }

    /**
     * A score of exactly 0 (or -0.0f) yields the literal "0" without calling DeviceUtil. Any other
     * value, such as 87.256f, goes to DeviceUtil.getFloatString with 2 as the second argument.
     */
    public String getScoreString(){
        if(computeScore==0){
            return "0";
        }else {
            return DeviceUtil.getFloatString(computeScore,2);
        }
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

    public int getCompleteMission() {
        return completeMission;
    }

    public void setCompleteMission(int completeMission) {
        this.completeMission = completeMission;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getTotalCoreRate() {
        return totalCoreRate;
    }

    public void setTotalCoreRate(int totalCoreRate) {
        this.totalCoreRate = totalCoreRate;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTotalScoreChange() {
        return totalScoreChange;
    }

    public void setTotalScoreChange(int totalScoreChange) {
        this.totalScoreChange = totalScoreChange;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
