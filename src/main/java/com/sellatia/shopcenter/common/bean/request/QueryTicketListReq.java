/*
 * A paged query for invoices with a given status. The constructor sets all five fields, so the
 * result does not depend on call order.
 */
package com.sellatia.shopcenter.common.bean.request;

public class QueryTicketListReq {
    /**
     * 状态，0、待开票，1、已开票，2、已失败，3、已驳回，4、申请中
     */
    public int invoiceStatus;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 系统ID
     */
    public String sysId;
    /**
     * 当前页码
     */
    public int pageNum;
    /**
     * 每页显示的行数
     */
    public int pageRow;

    /**
     * invoiceStatus uses the codes in its field doc; for example, 0 asks for pending invoices.
     */
    public QueryTicketListReq(int invoiceStatus, String userId, String sysId, int pageNum, int pageRow) {
        this.pageNum = pageNum;
        this.pageRow = pageRow;
        this.invoiceStatus = invoiceStatus;
        this.userId = userId;
        this.sysId = sysId;
    }
}
