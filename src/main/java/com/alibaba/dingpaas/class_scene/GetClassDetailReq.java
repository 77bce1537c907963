/*
 * Request naming, by classId, the course whose details ClassSceneManager.getClassDetail should
 * return.
 */
package com.alibaba.dingpaas.class_scene;

/**
 * 获取课程详情
 */
public final class GetClassDetailReq {

    public String classId;


    public GetClassDetailReq(
            String classId) {
        this.classId = classId;
    }

    public GetClassDetailReq() {
    }

    /** 课程Id */
    public String getClassId() {
        return classId;
    }

    @Override
    public String toString() {
        // With the no-argument constructor classId is null, and this prints
        // GetClassDetailReq{classId=null}.
        return "GetClassDetailReq{" +
                "classId=" + classId +
                "}";
    }

}
