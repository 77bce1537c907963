/*
 * Carries a single ruserId value for a badge request.
 */
package com.sellatia.user.http.badge;

public class BadgeReq {

    public int ruserId;

    public BadgeReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
