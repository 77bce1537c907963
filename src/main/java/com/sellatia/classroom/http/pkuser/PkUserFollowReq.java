/*
 * Wraps a single int user id, which is set at construction and can be replaced through its setter.
 */
package com.sellatia.classroom.http.pkuser;

import java.io.Serializable;

public class PkUserFollowReq implements Serializable {
    private int ruserId;

    public PkUserFollowReq(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }
}
