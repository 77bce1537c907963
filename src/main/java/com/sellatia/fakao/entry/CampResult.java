/*
 * A Serializable record that joins the camp outcome (name, last score, grade) with the state of
 * the cashback claim (apply status, crashParam, price, failure message). It holds values only. No
 * field is derived from another, so a screen must read each field it shows.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * The final result of a training camp and the state of its cashback.
 */
public class CampResult implements Serializable {
    private String campName;
    /**
     * A double, so fractional scores survive; format the value before display.
     */
    private double lastScore;
    private String avatar;
    private int applyStatus;
    private int crashParam;
    /**
     * Kept as a double, so sums of prices can carry binary rounding error; round the value when
     * showing money.
     */
    private double price;
    private int grade;
    /**
     * Null until set.
     */
    private String failedMsg;

    public String getCampName() {
        return campName;
    }

    public void setCampName(String campName) {
        this.campName = campName;
    }

    public double getLastScore() {
        return lastScore;
    }

    public void setLastScore(double lastScore) {
        this.lastScore = lastScore;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getCrashParam() {
        return crashParam;
    }

    public void setCrashParam(int crashParam) {
        this.crashParam = crashParam;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getFailedMsg() {
        return failedMsg;
    }

    public void setFailedMsg(String failedMsg) {
        this.failedMsg = failedMsg;
    }
}
