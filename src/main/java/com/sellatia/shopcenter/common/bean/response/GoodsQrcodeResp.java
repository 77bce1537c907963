/*
 * Plain holder of a goods id, record id, QR code string and description.
 */
package com.sellatia.shopcenter.common.bean.response;

public class GoodsQrcodeResp {
    public int goodsId;
    public String qrCode;
    public int id;
    public String changeDescribe;

    public GoodsQrcodeResp(){}
}
