/*
 * Read-only record of one lesson in the home study plan. The int fields read 0 when unset, while
 * the Integer ids and card id can be null.
 */
package com.sellatia.live.http.live;

/**
 * 首页学习计划中的一节直播课
 */
public class HomePlan {
    private int coursePackId;
    private String coursePackageName;
    private int courseId;
    /**
     * The boxed fields stay null when the data leaves them out, unlike the int fields above, which
     * default to 0. Callers must check these before unboxing.
     */
    private Integer cardId;
    private String cardName;
    private String name;
    private Integer liveId;
    private Integer teacherId;
    private Integer assistantId;

    public int getCoursePackId() {
        return coursePackId;
    }

    public String getCoursePackageName() {
        return coursePackageName;
    }

    public int getCourseId() {
        return courseId;
    }

    public Integer getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getName() {
        return name;
    }

    public Integer getLiveId() {
        return liveId;
    }

    public Integer getTeacherId() {
        return teacherId;
    }

    public Integer getAssistantId() {
        return assistantId;
    }
}
