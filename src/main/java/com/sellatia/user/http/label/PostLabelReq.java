/*
 * Carries an id and an int identity value for a label request.
 */
package com.sellatia.user.http.label;

public class PostLabelReq {
    public int id;
    public int identity;

    public PostLabelReq(int id, int identity) {
        this.id = id;
        this.identity = identity;
    }
}
