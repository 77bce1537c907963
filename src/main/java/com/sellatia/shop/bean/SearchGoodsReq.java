/*
 * Request body for a goods search by name, with a mock type and a user id.
 */
package com.sellatia.shop.bean;

public class SearchGoodsReq {

    public String name;
    public int mockType;
    public int ruserId;

    public SearchGoodsReq(String name, int mockType, int ruserId) {
        this.name = name;
        this.mockType = mockType;
        this.ruserId = ruserId;
    }
}
