/*
 * One cached package for a plan, stored in the cache JSON. The numeric id is also kept as the
 * string courseId, which is the key used to match courses and delete requests.
 */
package com.sellatia.download.cachesave;

/**
 * A cached study package (a group in the download manager).
 */
public class CacheCourseEntity {

    private int id;
    private String courseId;
    private String packageName;
    private int planId;
    /**
     * Transient UI selection, never written to storage.
     */
    private transient boolean selected;

    public CacheCourseEntity(int id, String packageName, int planId) {
        this.id = id;
        // The string form of id, for example 305 becomes "305"; it is compared with the courseId
        // of CacheClassEntity and CacheDeleteClass.
        this.courseId = String.valueOf(id);
        this.packageName = packageName;
        this.planId = planId;
    }

    public int getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPlanId() {
        return planId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
