/*
 * A paged query for a user's orders. It has no constructor, so the caller assigns every field
 * directly; anything not assigned stays zero or null.
 */
package com.sellatia.shopcenter.common.bean.request;

public class QueryOrderListReq {
    public String userId;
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
     * 订单状态：0-待支付，1-待发货，2-已完成，3-已取消，4-日常课申请售后，5-日常课售后成功，11-退款中,12-退款成功,13-退款失败,可以为数组传递多个值同时查询
     * 待付款：传递0
     * 待发货：1、12、13、11
     * 全部：传递空列表
     * 已完成：2
     * 售后：11、12、13、 4、5
     */
    public int[] orderStatusList;
}
