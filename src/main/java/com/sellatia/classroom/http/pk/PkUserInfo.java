/*
 * Read-only user record (id, name, avatar) that is Serializable, so it can be put in an Intent or
 * Bundle.
 */
package com.sellatia.classroom.http.pk;

import java.io.Serializable;

/**
 * PK双方之一的用户信息
 */
public class PkUserInfo implements Serializable {

    private int ruserId;
    private String name;
    private String avatar;

    public int getRuserId() {
        return ruserId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
