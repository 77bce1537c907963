/*
 * Only the id is read; it is a long and stays 0 if never set.
 */
package com.sellatia.shop.bean;

/**
 * 地址列表页回传的地址（只用到id）
 */
public class AddressBean {

    private long id;

    public long getId() {
        return id;
    }
}
