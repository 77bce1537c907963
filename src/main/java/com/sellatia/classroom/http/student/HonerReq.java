/*
 * Wraps a single user id as a public field set by the constructor.
 */
package com.sellatia.classroom.http.student;

public class HonerReq {
    public int ruserId;
    public HonerReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
