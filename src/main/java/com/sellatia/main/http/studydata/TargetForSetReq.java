/*
 * Carries just the user id, as a public int, when asking for target settings.
 */
package com.sellatia.main.http.studydata;

public class TargetForSetReq {
    public int ruserId;

    public TargetForSetReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
