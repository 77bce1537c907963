/*
 * Request data naming, by id, the class to start.
 */
package com.alibaba.dingpaas.sceneclass;

public final class StartClassReq {
    /**
     * 课程ID
     */
    public String classId;

    public StartClassReq(
            String classId)
    {
        this.classId = classId;
    }

    public StartClassReq() {};

    public String getClassId() {
        return classId;
    }

    @Override
    public String toString() {
        // A null classId prints as StartClassReq{classId=null}.
        return "StartClassReq{" +
                "classId=" + classId +
                "}";
    }
}
