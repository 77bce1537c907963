/*
 * Holds one version of an add-on task as sent by the server, plus a local selection flag.
 */
package com.sellatia.plan.http.daytask;

/**
 * 附加任务的一个版本：天数、对应的子课程；versionStatus 2 已结束，3 不可选
 */
public class DayVersionItem {

    private int id;
    private String name;
    private int dayCount;
    private String subCourseName;
    private int versionStatus;
    /**
     * 本地：是否为当前选中的版本
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDayCount() {
        return dayCount;
    }

    public String getSubCourseName() {
        return subCourseName;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing in this class limits selection to one version per list.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
