/*
 * Mutable case-training VIP status. Remaining uses are held as a nullable Integer so that a value
 * that was never supplied differs from zero.
 */
package com.sellatia.fakao.entry;

// 案例特训vip
public class FastCaseVip {
    private long caseDeadTime;
    private int caseVip;
    private int isSubjectiveVip;
    private int countDownDay;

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
     * Maps null to 0 so callers get a plain int. getLeftTimes instead returns the raw Integer, and
     * unboxing a null from it into an int throws NullPointerException.
     */
    public int getLeftTimesValue() {
        if (leftTimes == null)
            return 0;
        return leftTimes;
    }

    public void setLeftTimes(Integer leftTimes) {
        this.leftTimes = leftTimes;
    }

    private Integer leftTimes;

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
