/*
 * Request body that carries a user id and a code, with an optional address id that stays null
 * unless set.
 */
package com.sellatia.shop.bean;

public class ActiveCodeReq {

    public int ruserId;

    public String code;

    public Long addressId;

    public ActiveCodeReq(int ruserId, String code) {
        this.ruserId = ruserId;
        this.code = code;
    }
}
