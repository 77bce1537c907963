/*
 * Request data naming, by id, the class whose details are wanted.
 */
package com.alibaba.dingpaas.sceneclass;

public final class GetClassDetailReq {
    /**
     * 课程ID
     */
    public String classId;

    public GetClassDetailReq(
            String classId)
    {
        this.classId = classId;
    }

    public GetClassDetailReq() {};

    public String getClassId() {
        return classId;
    }

    @Override
    public String toString() {
        // With the no-arg constructor this prints GetClassDetailReq{classId=null}.
        return "GetClassDetailReq{" +
                "classId=" + classId +
                "}";
    }
}
