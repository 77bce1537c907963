/*
 * Bundles the four int values of a single-school request into public fields set by the constructor
 * and still writable afterwards.
 */
package com.sellatia.report.http.school;

public class SchoolMapReq {
    public int ruserId;
    public int mockType;
    public int schoolId;
    public int lawType;

    public SchoolMapReq(int ruserId, int mockType, int schoolId, int lawType) {
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.schoolId = schoolId;
        this.lawType = lawType;
    }
}
