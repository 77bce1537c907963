package com.sellatia.address.http.add;

/**
 * 新增地址请求体
 */
public class AddAddressReq {

    /**
     * ruserId 用户id
     */
    public int ruserId;
    /**
     * 收货人姓名、联系电话
     */
    public String shrInfo_xm;
    public String shrInfo_lxdh;
    /**
     * 省、市、区
     */
    public String shrInfo_sf;
    public String shrInfo_cs;
    public String shrInfo_qx;
    /**
     * 详细地址
     */
    public String shrInfo_jtdz;
    /**
     * 是否默认：1是；0否
     */
    public int tag;

    public AddAddressReq(int ruserId, String shrInfo_xm, String shrInfo_lxdh,
                         String shrInfo_sf, String shrInfo_cs, String shrInfo_qx,
                         String shrInfo_jtdz, int tag) {
        this.ruserId = ruserId;
        this.shrInfo_xm = shrInfo_xm;
        this.shrInfo_lxdh = shrInfo_lxdh;
        this.shrInfo_sf = shrInfo_sf;
        this.shrInfo_cs = shrInfo_cs;
        this.shrInfo_qx = shrInfo_qx;
        this.shrInfo_jtdz = shrInfo_jtdz;
        this.tag = tag;
    }
}
