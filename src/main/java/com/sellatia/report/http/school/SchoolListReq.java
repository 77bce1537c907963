/*
 * Describes a paged school-list query with a type code and a start and end bound on totalLine,
 * starting at page 1 with 50 rows.
 */
package com.sellatia.report.http.school;

public class SchoolListReq {
    public int lawType;
    public int pageNum = 1;
    public int pageRow = 50;
    public int totalLineStart;
    public int totalLineEnd;

    public SchoolListReq(int lawType, int totalLineStart, int totalLineEnd) {
        this.lawType = lawType;
        this.totalLineStart = totalLineStart;
        this.totalLineEnd = totalLineEnd;
    }

    /**
     * Only pageRow is overridden here; pageNum keeps its initial value of 1 in both constructors.
     */
    public SchoolListReq(int lawType, int totalLineStart, int totalLineEnd,int pageRow) {
        this.lawType = lawType;
        this.totalLineStart = totalLineStart;
        this.pageRow = pageRow;
        this.totalLineEnd = totalLineEnd;
    }
}
