/*
 * Holds one invoice-list row whose invoice status also serves as its view type in a multi-type
 * list adapter.
 */
package com.sellatia.shopcenter.common.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MineTicket implements MultiItemEntity {

    public int id;
    public int goodsOrderId;
    public int skuId;
    public String skuName;
    public int goodsId;
    public String goodsName;
    public String goodsTypeName;
    public String goodsCover;
    public double payPrice;
    public int invoiceStatus;

    public MineTicket(){}

    /**
     * Builds a row that carries only a view type, with every other field left at its default.
     */
    public MineTicket(int invoiceStatus){
        this.invoiceStatus = invoiceStatus;
    }


    @Override
    public int getItemType() {
        return invoiceStatus;
    }
}
