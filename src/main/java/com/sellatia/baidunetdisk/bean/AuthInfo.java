/*
 * Serializable, so it can travel in an Intent extra or a Bundle; the key is final and cannot
 * change after construction.
 */
package com.sellatia.baidunetdisk.bean;

import java.io.Serializable;

/**
 * App key of the net disk OAuth client, passed to the auth page.
 */
public class AuthInfo implements Serializable {

    private final String appKey;

    public AuthInfo(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
