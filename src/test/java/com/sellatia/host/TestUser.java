/*
 * Signs the test user in by saving a login token through UserCenterService and the user's info
 * through UserCacheHelper. The values are fixed, so tests can check them, such as ID being sent as
 * ruserId. Call it before anything reads the login state.
 */
package com.sellatia.host;

import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.validtoken.entity.LoginTokenEntity;

/** Leaves a user signed in as the login screens do: the token and the user's info in the cache. */
public final class TestUser {
    public static final String ID = "1001";

    private TestUser() {
    }

    public static void login() {
        LoginTokenEntity token = new LoginTokenEntity();
        token.access_token = "test-access-token";
        token.refresh_token = "test-refresh-token";
        token.expires_in = 7200;
        UserCenterService.saveLoginToken(token);
        BaseUserInfo info = new BaseUserInfo();
        info.id = ID;
        info.name = "测试用户";
        info.phone = "13800000000";
        UserCacheHelper.putUserInfo(info);
    }
}
