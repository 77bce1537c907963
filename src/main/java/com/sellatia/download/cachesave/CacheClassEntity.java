/*
 * Holds one cached course within a package and plan, as stored in the cache JSON. courseId and
 * planId tie it to its package, and classId picks the course within it. childClassIds lists the
 * card ids whose files belong to it. The transient fields are left out of the stored JSON by Gson
 * and are filled in by the list screen.
 */
package com.sellatia.download.cachesave;

import java.util.ArrayList;
import java.util.List;

/**
 * A cached course of a package; childClassIds are the ids of its cached cards. Type 1 is a
 * normal (video) course. Cache count and size are worked out when the list is shown.
 */
public class CacheClassEntity {

    private String classId;
    private String courseId;
    private int planId;
    private String courseName;
    private int type;
    /**
     * Card ids. CacheSaveManager.addCourse keeps them unique, and the getter returns this same
     * list, so it is changed in place.
     */
    private List<String> childClassIds = new ArrayList<>();
    /**
     * Transient, so the value starts at 0 after the data is loaded from storage.
     */
    private transient int cacheNum;
    private transient long cacheSize;
    private transient boolean selected;

    public CacheClassEntity(String classId, String courseId, int planId, String courseName, int type) {
        this.classId = classId;
        this.courseId = courseId;
        this.planId = planId;
        this.courseName = courseName;
        this.type = type;
    }

    public String getClassId() {
        return classId;
    }

    /**
     * Package-private key getters, used by CacheSaveManager to match by package and plan.
     */
    String getCourseIdKey() {
        return courseId;
    }

    int getPlanIdKey() {
        return planId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the live list, not a copy; changes made through it are stored at the next save.
     */
    public List<String> getChildClassIds() {
        return childClassIds;
    }

    public int getCacheNum() {
        return cacheNum;
    }

    public void setCacheNum(int cacheNum) {
        this.cacheNum = cacheNum;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
