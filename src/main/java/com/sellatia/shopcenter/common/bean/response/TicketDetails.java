/*
 * Plain holder of one invoice record, with helpers that test the invoice type code.
 */
package com.sellatia.shopcenter.common.bean.response;

public class TicketDetails {
    /**
     * 发票表id
     */
    public int id;
    /**
     * 订单id
     */
    public int goodsOrderId;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 发票状态 0已提交 1已关闭 2已开票
     */
    public int invoiceStatus;
    /**
     * 发票类型 1个人 2单位
     */
    public int invoiceType;
    /**
     * 发票抬头
     */
    public String invoiceTitle;
    /**
     * 纳税人识别号
     */
    public String invoiceTaxpayer;
    /**
     * 用户邮箱
     */
    public String userEmail;
    /**
     * 开票金额
     */
    public Number invoicePrice;
    /**
     * 发票关闭理由
     */
    public String invoiceReason;
    /**
     * 发票备注
     */
    public String invoiceRemark;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 修改时间
     */
    public long updateTime;

    /**
     * Type 1 is personal and type 2 is a company. Any other value, including the default 0, makes
     * both isPersonal and isCompany false, so one is not simply the negation of the other.
     */
    public boolean isPersonal() {
        return (1 == invoiceType);
    }

    public boolean isCompany() {
        return (2 == invoiceType);
    }

    public TicketDetails(){}
}
