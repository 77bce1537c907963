/*
 * Request body filled field by field through setters; it has no getters and no constructor
 * arguments, so any field left unset keeps its Java default, 0 for the ints and null for the two
 * names. Callers must set type together with id, since type decides what id refers to.
 */
package com.sellatia.course.http.detail;

/**
 * 保存学习进度：id 为计划id（type 1）或学习包id（type 2）
 */
public class StudyRecordReq {

    private int id;
    private int type;
    private int ruserId;
    private int coursePackId;
    private String coursePackageName;
    private int courseId;
    private int courseType;
    private int cardId;
    private String cardName;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public void setCoursePackId(int coursePackId) {
        this.coursePackId = coursePackId;
    }

    public void setCoursePackageName(String coursePackageName) {
        this.coursePackageName = coursePackageName;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
