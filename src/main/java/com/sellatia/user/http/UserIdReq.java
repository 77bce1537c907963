/*
 * Single-field body, sent by getFirstPhoneCode.
 */
package com.sellatia.user.http;

/**
 * Request body keyed only by the user id.
 */
public class UserIdReq {
    public int ruserId;

    public UserIdReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
