/*
 * Persists the login token and user profile as JSON strings in one MMKV store, and returns fresh
 * empty objects instead of null when nothing is cached.
 */
package com.sellatia.usercenter.common.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.AddressConfig;
import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.validtoken.entity.LoginTokenEntity;
import com.tencent.mmkv.MMKV;

public class UserCacheHelper {

    private static final String APP_KV_FILE = "PERSONAL_KV_FILE";

    public static void clearAll() {
        MMKV kv = MMKV.mmkvWithID(APP_KV_FILE);
        kv.clearAll();
    }

    /**
     * A null value is ignored, so the entry already stored under the key stays in place.
     */
    private static void putAny(String key, Object data) {
        if (data == null) {
            return;
        }
        String content = GsonUtils.toJson(data);
        MMKV kv = MMKV.mmkvWithID(APP_KV_FILE);
        kv.encode(key, content);
    }

    private static<T> T getAny(String key, Class<T> clz) {
        MMKV kv = MMKV.mmkvWithID(APP_KV_FILE);
        String cache = kv.decodeString(key, "");

        // A missing key decodes to the "" default; that is reported as null, and the public
        // getters turn it into a default object.
        if (TextUtils.isEmpty(cache)) {
            return null;
        }

        return GsonUtils.fromJson(cache, clz);
    }

    public static void putLoginToken(LoginTokenEntity loginTokenEntity) {
        putAny("login_token", loginTokenEntity);
    }

    public static LoginTokenEntity getLoginToken() {
        LoginTokenEntity ret = getAny("login_token", LoginTokenEntity.class);

        return ret == null ? new LoginTokenEntity() : ret;
    }

    /**
     * Clears the whole store, so the cached user info is removed along with the token.
     */
    public static void clearLoginToken() {
        clearAll();
    }

    public static void putUserInfo(BaseUserInfo info) {
        putAny("userinfo", info);

        // info.id must be a decimal integer string; otherwise Integer.parseInt throws, after the
        // JSON has already been stored.
        AddressConfig.setUserId(Integer.parseInt(info.id));
    }

    public static BaseUserInfo getUserInfo() {
        BaseUserInfo ret = getAny("userinfo", BaseUserInfo.class);

        return ret == null ? new BaseUserInfo() : ret;
    }


}
