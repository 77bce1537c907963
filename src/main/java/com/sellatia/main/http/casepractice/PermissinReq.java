/*
 * Holds the single ruserId sent as the request body for selectCaseInfo.
 */
package com.sellatia.main.http.casepractice;

public class PermissinReq {
    public PermissinReq(int ruserId) {
        this.ruserId = ruserId;
    }

    public int ruserId;
}
