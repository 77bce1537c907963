/*
 * Pairs an id with a new name for a nickname change.
 */
package com.sellatia.user.http.nickname;

public class NickNameReq {
    public int id;
    public String name;
    public NickNameReq(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
