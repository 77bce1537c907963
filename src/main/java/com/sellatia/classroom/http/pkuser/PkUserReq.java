/*
 * Bundles three int identifiers (a class id, a mock type and a user id), all fixed by the sole
 * constructor and each replaceable through its setter.
 */
package com.sellatia.classroom.http.pkuser;

import java.io.Serializable;

public class PkUserReq implements Serializable {
    private int classId;//班级ID
    private int mockType;//真题类型
    private int ruserId;//用户ID

    /**
     * The argument order is classId, mockType, ruserId. All three are ints, so swapping two of
     * them still compiles.
     */
    public PkUserReq(int classId, int mockType, int ruserId) {
        this.classId = classId;
        this.mockType = mockType;
        this.ruserId = ruserId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }
}
