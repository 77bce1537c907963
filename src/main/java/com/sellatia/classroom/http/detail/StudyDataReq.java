/*
 * Carries one public int ruserId, set by its only constructor.
 */
package com.sellatia.classroom.http.detail;

public class StudyDataReq {
    /**
     * 用户id
     */
    public int ruserId;

    public StudyDataReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
