/*
 * Pairs two ids, ruserId and pkRuserId, which are set by the constructor and can be changed later
 * through setters. Unlike the other classes here, both fields are primitive ints, so they can
 * never be null.
 */
package com.sellatia.classroom.http.pk;

import java.io.Serializable;

public class StartPkReq implements Serializable {

    private int ruserId;
    private int pkRuserId;

    /**
     * The order of the arguments matters: the first goes to ruserId and the second to pkRuserId.
     * Both are int, so swapping them still compiles without any warning.
     */
    public StartPkReq(int ruserId, int pkRuserId) {

        this.ruserId = ruserId;
        this.pkRuserId = pkRuserId;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getPkRuserId() {
        return pkRuserId;
    }

    public void setPkRuserId(int pkRuserId) {
        this.pkRuserId = pkRuserId;
    }
}
