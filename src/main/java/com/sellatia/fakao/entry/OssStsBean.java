/*
 * Groups the four strings of one temporary credential set: a date, a security token, an access key
 * id and its secret, each stored and returned as given.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * Temporary OSS credentials for signing media URLs.
 */
public class OssStsBean implements Serializable {
    /**
     * date is kept as text; nothing here parses it or checks whether the credentials have expired.
     */
    private String date;
    private String securityToken;
    private String accessKeyId;
    private String accessKeySecret;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }
}
