/*
 * Holds the case-analysis permission data returned by selectCaseInfo, using boxed fields so that
 * each one can be null when unset. Each numeric getter turns null into a default, so callers get
 * primitives without null checks. packageName is returned as stored and may be null.
 */
package com.sellatia.main.http.casepractice;

public class PermissionResp {
    private Integer isSubjectiveVip;
    private Long caseDeadTime;
    private Integer caseVip;
    private Integer countDownDay;
    private Integer leftTimes;
    private Integer packageId;
    private String packageName;

    public int getIsSubjectiveVip() {
        return isSubjectiveVip == null ? 0 : isSubjectiveVip;
    }

    public void setIsSubjectiveVip(Integer isSubjectiveVip) {
        this.isSubjectiveVip = isSubjectiveVip;
    }

    public long getCaseDeadTime() {
        return caseDeadTime == null ? 0 : caseDeadTime;
    }

    public void setCaseDeadTime(Long caseDeadTime) {
        this.caseDeadTime = caseDeadTime;
    }

    public int getCaseVip() {
        return caseVip == null ? 0 : caseVip;
    }

    public void setCaseVip(Integer caseVip) {
        this.caseVip = caseVip;
    }

    public int getCountDownDay() {
        return countDownDay == null ? 0 : countDownDay;
    }

    public void setCountDownDay(Integer countDownDay) {
        this.countDownDay = countDownDay;
    }

    /**
     * leftTimes defaults to -1 rather than 0, so a missing value can be told apart from a reported
     * zero: null gives -1, while a sent 0 gives 0.
     */
    public int getLeftTimes() {
        return leftTimes == null ? -1 : leftTimes;
    }

    public void setLeftTimes(Integer leftTimes) {
        this.leftTimes = leftTimes;
    }

    public int getPackageId() {
        return packageId == null ? 0 : packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
