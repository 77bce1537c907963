/*
 * Request body for creating an address: its public fields are set once by the constructor and then
 * sent as they stand.
 */
package com.sellatia.address.http.add;

/**
 * 新增地址请求体（字段名与旧版 fakao 地址接口相同：username 为收货人）
 */
public class AddAddressReq {

    /**
     * ruserId 用户id
     */
    public int ruserId;
    /**
     * 收货人姓名、联系电话
     */
    public String username;
    public String phone;
    /**
     * 省、市、区
     */
    public String province;
    public String city;
    public String district;
    /**
     * 详细地址
     */
    public String detail;
    /**
     * 是否默认：1是；0否
     */
    public int isDefault;

    /**
     * The arguments map in order onto ruserId, username, phone, province, city, district and
     * detail, and tag becomes isDefault, so callers pass 1 or 0 there.
     */
    public AddAddressReq(int ruserId, String shrInfo_xm, String shrInfo_lxdh,
                         String shrInfo_sf, String shrInfo_cs, String shrInfo_qx,
                         String shrInfo_jtdz, int tag) {
        this.ruserId = ruserId;
        this.username = shrInfo_xm;
        this.phone = shrInfo_lxdh;
        this.province = shrInfo_sf;
        this.city = shrInfo_cs;
        this.district = shrInfo_qx;
        this.detail = shrInfo_jtdz;
        this.isDefault = tag;
    }
}
