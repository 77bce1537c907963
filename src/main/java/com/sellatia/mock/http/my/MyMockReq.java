/*
 * Request holder with ruserId, gameType and the paging pair pageNum and pageRow, all set through
 * the constructor.
 */
package com.sellatia.mock.http.my;

public class MyMockReq {
    public int ruserId;
    public int gameType;
    public int pageNum;
    public int pageRow;

    public MyMockReq(int ruserId, int gameType, int pageNum, int pageRow) {
        this.ruserId = ruserId;
        this.gameType = gameType;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
    }
}
