/*
 * Carries only the user id, as a public int, for a study-data request.
 */
package com.sellatia.main.http.studydata;

public class StudyDataReq {
    public int ruserId;

    public StudyDataReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
