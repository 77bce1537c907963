/*
 * Request data naming, by id, the class to stop.
 */
package com.alibaba.dingpaas.sceneclass;

public final class StopClassReq {
    /**
     * 课程ID
     */
    public String classId;

    public StopClassReq(
            String classId)
    {
        this.classId = classId;
    }

    public StopClassReq() {};

    public String getClassId() {
        return classId;
    }

    @Override
    public String toString() {
        // A null classId prints as StopClassReq{classId=null}.
        return "StopClassReq{" +
                "classId=" + classId +
                "}";
    }
}
