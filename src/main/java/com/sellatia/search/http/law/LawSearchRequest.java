/*
 * Request body for a law search holding the query text plus paging, defaulting to page 1 with 5
 * rows.
 */
package com.sellatia.search.http.law;

public class LawSearchRequest {
    public String content;
    public int pageNum = 1;
    public int pageRow = 5;

    public LawSearchRequest(String content) {
        this.content = content;
    }
}
