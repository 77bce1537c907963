// Stand-in for the Weibo SDK (served, but native-only): a Weibo sign-in token (none is ever issued here).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private final long expiresTime;

    public Oauth2AccessToken(String token, long expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public boolean isSessionValid() {
        return token != null && expiresTime > System.currentTimeMillis() / 1000;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
