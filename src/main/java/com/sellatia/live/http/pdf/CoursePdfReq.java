/*
 * Request bean for a single PDF id and a user id, exposed through getters and setters.
 */
package com.sellatia.live.http.pdf;

public class CoursePdfReq {
    private int id;
    private int ruserId;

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
