/*
 * Holds one row of a user's order list and exposes its status as the list adapter's view type. It
 * also offers helpers for review state and a readable order-type label.
 */
package com.sellatia.shopcenter.common.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MineOrder implements MultiItemEntity {

    public int id;                 //订单id
    public String orderNumber;      //订单号
    public String goodsId;          //商品id
    public String goodsCover;       //商品封面
    public String goodsName;        //商品名
    public int skuId;               //规格id
    public String skuName;          //规格名
    public Number payPrice;             //商品实付价格
    public String returnPrice;      //退款金额
    public int orderStatus;         //订单状态（1已领取 ，2待支付，3已取消，4退款成功,5退款审核中，6已确认，7待发货，8待收货，9完成）
    public int orderType;           //订单类型 1.购买 2.赠送 3.领取 4.兑换
    public String skuStartDay;      //规格生效期
    public String skuPeriodDay;     //规格有效期
    public String refundReason;     //备注
    public long refundTime;        //退款失败时间
    public String goodsTypeCode;    //商品类型编码
    public String goodsTypeName;    //商品类型名称
    public int goodsAppraiseId;     //评价id (如果有则不为0,可以调用查询评价列表接口查询出来。)
    public boolean hasDefault;      //是否有默认地址

    public boolean hasAppraise() {
        return goodsAppraiseId > 0;
    }

    public MineOrder() {
    }

    /**
     * The view type is the raw status code, 1 to 9 per the field comment, so rows of different
     * statuses can use different layouts.
     */
    @Override
    public int getItemType() {
        return orderStatus;
    }

    /**
     * Types 1 to 4 map to fixed labels; any other value, such as 7, comes back as its digits, "7".
     */
    public String getOrderTypeName() {
        if (1 == orderType) {
            return "购买";
        }

        if (2 == orderType) {
            return "赠送";
        }

        if (3 == orderType) {
            return "领取";
        }

        if (4 == orderType) {
            return "兑换";
        }

        return String.valueOf(orderType);
    }

}
