/*
 * Bundles four int parameters for a report request into public fields, all supplied through the
 * single constructor since none has a default.
 */
package com.sellatia.report.http.predict_score;

public class ReportReq {
    public int beforeWeeks;
    public int ruserId;
    public int mockType;
    public int schoolScore;

    public ReportReq(int beforeWeeks, int ruserId, int mockType, int schoolScore) {
        this.beforeWeeks = beforeWeeks;
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.schoolScore = schoolScore;
    }
}
