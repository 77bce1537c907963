/*
 * Request holder with ruserId, mockGameId, a long paperId and a needTitle string, all assigned by
 * the constructor.
 */
package com.sellatia.mock.http.analize;

public class AnalyzeReq {
    public int ruserId;
    public int mockGameId;
    public long paperId;
    public String needTitle;

    public AnalyzeReq(int ruserId, int mockGameId,long paperId, String needTitle) {
        this.ruserId = ruserId;
        this.mockGameId = mockGameId;
        this.paperId = paperId;
        this.needTitle = needTitle;
    }
}
