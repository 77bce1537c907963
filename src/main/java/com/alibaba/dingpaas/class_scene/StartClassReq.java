/*
 * Request carrying the classId that ClassSceneManager.startClass acts on.
 */
package com.alibaba.dingpaas.class_scene;

/**
 * 开始上课请求
 */
public final class StartClassReq {

    public String classId;


    public StartClassReq(
            String classId) {
        this.classId = classId;
    }

    public StartClassReq() {
    }

    /** 课程Id */
    public String getClassId() {
        return classId;
    }

    @Override
    public String toString() {
        // new StartClassReq("c1") prints as StartClassReq{classId=c1}; an unset id prints as null.
        return "StartClassReq{" +
                "classId=" + classId +
                "}";
    }

}
