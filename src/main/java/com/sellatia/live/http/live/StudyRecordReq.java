/*
 * Write-only request body for a study record: every field is set through a setter and none is read
 * back here, so unset int fields go out as 0.
 */
package com.sellatia.live.http.live;

/**
 * 直播学习记录
 */
public class StudyRecordReq {
    private int id;
    private int ruserId;
    private int coursePackId;
    private int courseId;
    /**
     * cardId is a primitive int. A nullable Integer such as HomePlan.getCardId must be non-null
     * before it is passed to setCardId, or unboxing throws.
     */
    private int cardId;
    private String cardName;
    /**
     * These three stay null unless set, so nullable values like HomePlan's ids can be passed
     * through unchanged.
     */
    private Integer liveId;
    private Integer teacherId;
    private Integer assistantId;
    private int courseType;
    private int type;

    public void setId(int id) {
        this.id = id;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public void setCoursePackId(int coursePackId) {
        this.coursePackId = coursePackId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setLiveId(Integer liveId) {
        this.liveId = liveId;
    }

    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
    }

    public void setAssistantId(Integer assistantId) {
        this.assistantId = assistantId;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
