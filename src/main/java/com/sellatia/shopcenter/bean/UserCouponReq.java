/*
 * Write-only paging request; the user and system ids are strings, and pageNum and pageRow stay 0
 * unless their setters run.
 */
package com.sellatia.shopcenter.bean;

/**
 * 我的优惠券分页请求
 */
public class UserCouponReq {

    private String userId;
    private String sysId;
    private int pageNum;
    private int pageRow;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }
}
