/*
 * Supplies the token hooks that the validtoken library's IHandleToken base calls. It reads the
 * cached login token only while UserCenterService reports a logged-in user, and it writes
 * refreshed tokens back through UserCacheHelper. It builds a refresh request to the study URL's
 * oauth token path, carrying the four client values given to the constructor plus the current
 * refresh token. The header key it returns for the access token is "Authorization". Deciding
 * whether a token is still valid is left to the superclass and only logged here.
 */
package com.sellatia.usercenter.common;

import com.blankj.utilcode.util.LogUtils;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.usercenter.config.UserCenterConfig;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.validtoken.IHandleToken;
import com.sellatia.validtoken.entity.LoginTokenEntity;
import com.sellatia.validtoken.entity.RequestTokenEntity;

import java.util.HashMap;
import java.util.Map;

public class CommHandleToken extends IHandleToken {

    /**
     * The empty defaults are always overwritten by the constructor, so a null argument ends up as
     * a null value in the refresh parameter map.
     */
    private String client_id = "";
    private String client_secret = "";
    private String grant_type = "";
    private String loginType = "";

    public CommHandleToken(String client_id, String client_secret, String grant_type, String loginType) {
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.grant_type = grant_type;
        this.loginType = loginType;
    }

    @Override
    public boolean checkAccessTokenVaild(LoginTokenEntity loginTokenEntity) {
        boolean isAupdate = super.checkAccessTokenVaild(loginTokenEntity);
        LogUtils.i("LoginToken: 是否使用本地token？====>" + isAupdate);
        return isAupdate;
    }

    @Override
    public LoginTokenEntity getLoginToken() {
        // Stays null when no user is logged in, even if a token is still cached.
        LoginTokenEntity loginTokenEntity = null;
        if (UserCenterService.isLogin()) {
            loginTokenEntity = UserCacheHelper.getLoginToken();
        }
        return loginTokenEntity;
    }

    @Override
    public void saveNewLoginToken(LoginTokenEntity loginTokenEntity) {
        UserCacheHelper.putLoginToken(loginTokenEntity);
    }

    @Override
    public RequestTokenEntity requestTokenEntity(LoginTokenEntity loginTokenEntity) {
        RequestTokenEntity requestTokenEntity = new RequestTokenEntity();
        // No separator is added, so the configured study URL is expected to end with "/".
        requestTokenEntity.setUrl(UserCenterConfig.getStudyUrl() + "jxuserapi/oauth/token");

        Map<String, String> params = new HashMap<>();
        params.put("client_id", client_id);
        params.put("client_secret", client_secret);
        params.put("grant_type", grant_type);
        params.put("loginType", loginType);
        // Reads the refresh token from the argument, so a null entity throws a
        // NullPointerException here.
        params.put("refresh_token", loginTokenEntity.refresh_token);

        requestTokenEntity.setParams(params);
        return requestTokenEntity;
    }

    @Override
    public String createAccessTokenKey() {
        return "Authorization";
    }
}
