// Stand-in for SocialGo (not served here): a successful WeChat login (its auth code).
package com.pingerx.socialgo.core.model;

public class LoginResult {
    private final String wxAuthCode;

    public LoginResult(String wxAuthCode) {
        this.wxAuthCode = wxAuthCode;
    }

    public String getWxAuthCode() {
        return wxAuthCode;
    }
}
