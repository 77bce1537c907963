/*
 * Carries one add-on task as read from the server, together with its version list. It also carries
 * flags that the page sets on the object: allOver, closed and the chosen sub-course name. Those
 * flags exist only on the device.
 */
package com.sellatia.plan.http.daytask;

import java.util.List;

/**
 * 可添加的附加任务：所属课程与可选版本。allOver/closed/ssssName 由页面本地维护。
 */
public class DayTaskItem {

    private int id;
    private String name;
    private int packageId;
    private String courseName;
    private long startTime;
    private int versionStatus;
    /**
     * The server fills this list; it may be null if the reply has no versions.
     */
    private List<DayVersionItem> versionList;
    private boolean allOver;
    private boolean closed;
    /**
     * 选中版本的子课程名
     */
    private String ssssName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public List<DayVersionItem> getVersionList() {
        // This returns the stored list itself, so setSelected on its items changes this task's
        // versions in place.
        return versionList;
    }

    public boolean isAllOver() {
        return allOver;
    }

    public void setAllOver(boolean allOver) {
        this.allOver = allOver;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getSsssName() {
        return ssssName;
    }

    public void setSsssName(String ssssName) {
        this.ssssName = ssssName;
    }
}
