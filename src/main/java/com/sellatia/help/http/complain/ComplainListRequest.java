/*
 * Holds the paging body posted for the complaint list; the constructor takes pageRow before
 * pageNum.
 */
package com.sellatia.help.http.complain;

public class ComplainListRequest {
    public int ruserId;

    public int pageNum;

    public int pageRow;

    public ComplainListRequest(int ruserId, int pageRow, int pageNum) {
        this.ruserId = ruserId;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
    }
}
