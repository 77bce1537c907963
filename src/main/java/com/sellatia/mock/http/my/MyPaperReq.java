/*
 * Request holder for ruserId, gameId and paperId; paging starts at page 1 with 20 rows unless a
 * caller reassigns it.
 */
package com.sellatia.mock.http.my;

public class MyPaperReq {
    public int ruserId;
    public int gameId;
    public int paperId;
    public int pageRow = 20;
    public int pageNum = 1;

    public MyPaperReq(int ruserId, int gameId, int paperId) {
        this.ruserId = ruserId;
        this.gameId = gameId;
        this.paperId = paperId;
    }
}
