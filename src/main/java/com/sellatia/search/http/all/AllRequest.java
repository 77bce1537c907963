/*
 * Holds search request parameters; the constructor sets text, type and page row and leaves ruserId
 * null.
 */
package com.sellatia.search.http.all;

public class AllRequest {


    public AllRequest(String content, int type, int pageRow) {
        this.content = content;
        this.type = type;
        this.pageRow = pageRow;
    }

    public int pageRow	;
    public String content;
    public Integer ruserId;
    public Integer type;



}
