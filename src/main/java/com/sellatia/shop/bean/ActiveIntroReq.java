/*
 * Request body holding only the user id given to the constructor.
 */
package com.sellatia.shop.bean;

public class ActiveIntroReq {
    public int ruserId;

    public ActiveIntroReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
