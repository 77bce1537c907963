/*
 * Pairs a user id with an address row id to identify one address for deletion.
 */
package com.sellatia.address.http.del;

/**
 * 删除地址请求体
 */
public class DelAddressReq {

    /**
     * ruserId 用户id
     */
    public int ruserId;

    /**
     * id 地址表id
     */
    public long id;

    public DelAddressReq(int ruserId, long id) {
        this.ruserId = ruserId;
        this.id = id;
    }
}
