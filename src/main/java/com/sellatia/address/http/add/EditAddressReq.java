/*
 * Request body for updating an address. It carries all AddAddressReq fields, and the added id
 * picks which stored address the update targets.
 */
package com.sellatia.address.http.add;

/**
 * 编辑地址请求体
 */
public class EditAddressReq extends AddAddressReq {

    /**
     * id 地址表id
     */
    public long id;

    /**
     * The first eight arguments go unchanged to the AddAddressReq constructor in the same order.
     * Only id is stored here.
     */
    public EditAddressReq(int ruserId, String shrInfo_xm, String shrInfo_lxdh,
                          String shrInfo_sf, String shrInfo_cs, String shrInfo_qx,
                          String shrInfo_jtdz, int tag, long id) {
        super(ruserId, shrInfo_xm, shrInfo_lxdh, shrInfo_sf, shrInfo_cs, shrInfo_qx, shrInfo_jtdz, tag);
        this.id = id;
    }
}
