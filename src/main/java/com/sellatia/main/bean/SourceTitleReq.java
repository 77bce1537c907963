/*
 * Plain request holder for a single user id, fixed at construction.
 */
package com.sellatia.main.bean;

public class SourceTitleReq {
    public Integer ruserId;

    public SourceTitleReq(Integer ruserId) {
        this.ruserId = ruserId;
    }
}
