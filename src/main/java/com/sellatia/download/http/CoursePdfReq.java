/*
 * Request body carrying a user id and an item id, posted by DownloadHttpService.getCoursePdfUrl as
 * its @Body.
 */
package com.sellatia.download.http;

public class CoursePdfReq {
    private int ruserId;
    private int id;

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
