/*
 * Data holder for the home plan card with getters only, so all its values come from
 * deserialization.
 */
package com.sellatia.main.bean;

/**
 * The study plan (or, from the course service, the course package) shown on the home card. The
 * Integer fields may be missing, callers check them for null; type 3 is a training camp.
 */
public class HomePlan {
    private Integer id;
    private String name;
    private String taskName;
    private String tag;
    /**
     * type is a primitive int, so a missing value reads as 0, unlike the boxed fields, which read
     * as null.
     */
    private int type;
    private Integer joinNum;
    /**
     * These boxed ids stay null when absent, so callers must check them before unboxing.
     */
    private Integer coursePackId;
    private Integer courseId;
    private Integer courseType;
    private Integer cardId;
    private String cardName;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public Integer getJoinNum() {
        return joinNum;
    }

    public Integer getCoursePackId() {
        return coursePackId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Integer getCourseType() {
        return courseType;
    }

    public Integer getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }
}
