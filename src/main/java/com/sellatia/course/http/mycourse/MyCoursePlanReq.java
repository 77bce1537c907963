/*
 * Request parameters for the planned course list, filled through setters since only the default
 * constructor exists. Every boxed field stays null until it is set, and hasFree defaults to false.
 */
package com.sellatia.course.http.mycourse;

public class MyCoursePlanReq {

    private String packName;
    /**
     * Boxed so that an unset end time stays null rather than becoming 0.
     */
    private Long endTime;
    private String ruserId;
    /**
     * Also boxed, and null until setPlanId is called.
     */
    private Integer planId;
    private Integer packageType;
    private boolean hasFree; //是否包含试听课


    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getRuserId() {
        return ruserId;
    }

    public void setRuserId(String ruserId) {
        this.ruserId = ruserId;
    }

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }

    public boolean isHasFree() {
        return hasFree;
    }

    public void setHasFree(boolean hasFree) {
        this.hasFree = hasFree;
    }
}
