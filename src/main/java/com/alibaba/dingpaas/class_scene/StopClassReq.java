/*
 * Request carrying the classId that ClassSceneManager.stopClass acts on.
 */
package com.alibaba.dingpaas.class_scene;

/**
 * 结束上课请求
 */
public final class StopClassReq {

    public String classId;


    public StopClassReq(
            String classId) {
        this.classId = classId;
    }

    public StopClassReq() {
    }

    /** 课程Id */
    public String getClassId() {
        return classId;
    }

    @Override
    public String toString() {
        // A classId of c1 prints StopClassReq{classId=c1}; a null id prints
        // StopClassReq{classId=null}.
        return "StopClassReq{" +
                "classId=" + classId +
                "}";
    }

}
