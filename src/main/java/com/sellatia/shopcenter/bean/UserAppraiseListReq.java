/*
 * Write-only paging request with strings for the user and system ids; it has no page-size field,
 * and status is a raw int code.
 */
package com.sellatia.shopcenter.bean;

/**
 * 我的评价分页请求，status区分待评价/已评价
 */
public class UserAppraiseListReq {

    private String userId;
    private int status;
    private String sysId;
    private int pageNum;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
