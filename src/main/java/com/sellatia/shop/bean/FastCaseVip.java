/*
 * Holder for case-related VIP state: a countdown in days, an optional count of remaining uses, two
 * int flags and a deadline stored as a long. Only leftTimes is boxed, so only it can be absent;
 * the other fields default to 0.
 */
package com.sellatia.shop.bean;

public class FastCaseVip {

    private int countDownDay;

    /**
     * Boxed so that "not provided" (null) can be told apart from an explicit 0.
     */
    private Integer leftTimes;

    private int isSubjectiveVip;

    private long caseDeadTime;

    private int caseVip;

    public int getCountDownDay() {
        return countDownDay;
    }

    public void setCountDownDay(int countDownDay) {
        this.countDownDay = countDownDay;
    }

    public Integer getLeftTimes() {
        return leftTimes;
    }

    /**
     * Null-safe view of leftTimes: an unset value returns 0 here while getLeftTimes() returns
     * null, and a stored 3 returns 3 from both.
     */
    public int getLeftTimesValue() {
        return leftTimes == null ? 0 : leftTimes;
    }

    public void setLeftTimes(Integer leftTimes) {
        this.leftTimes = leftTimes;
    }

    public int getIsSubjectiveVip() {
        return isSubjectiveVip;
    }

    public void setIsSubjectiveVip(int isSubjectiveVip) {
        this.isSubjectiveVip = isSubjectiveVip;
    }

    public long getCaseDeadTime() {
        return caseDeadTime;
    }

    public void setCaseDeadTime(long caseDeadTime) {
        this.caseDeadTime = caseDeadTime;
    }

    public int getCaseVip() {
        return caseVip;
    }

    public void setCaseVip(int caseVip) {
        this.caseVip = caseVip;
    }
}
