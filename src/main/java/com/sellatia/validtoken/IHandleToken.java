/*
 * Base class that supplies the Authorization header value; subclasses load and save the
 * LoginTokenEntity, build the refresh request and name the header. commitAuthorization returns the
 * stored token's value while checkAccessTokenVaild passes. Otherwise it calls refresh, which posts
 * the subclass's form parameters, parses the JSON reply with Gson and keeps the result only when
 * isOk() is true. commitAuthorization is synchronized, so concurrent callers on one instance check
 * and refresh one at a time.
 */
package com.sellatia.validtoken;

import com.google.gson.Gson;
import com.sellatia.validtoken.entity.LoginTokenEntity;
import com.sellatia.validtoken.entity.RequestTokenEntity;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * token 处理：提供请求头里的 Authorization，本地 token 过期时先用 refresh_token 换新 token
 */
public abstract class IHandleToken {

    // 提前刷新的余量
    private static final long EXPIRE_MARGIN_MS = 60 * 1000;

    /**
     * Created on the first refresh and reused after that; it is only touched inside the
     * synchronized commitAuthorization.
     */
    private OkHttpClient mClient;

    public abstract LoginTokenEntity getLoginToken();

    public abstract void saveNewLoginToken(LoginTokenEntity loginTokenEntity);

    public abstract RequestTokenEntity requestTokenEntity(LoginTokenEntity loginTokenEntity);

    /**
     * 请求头中 token 的名字
     */
    public abstract String createAccessTokenKey();

    /**
     * 本地 token 是否还在有效期内（expires_in 为秒）
     */
    public boolean checkAccessTokenVaild(LoginTokenEntity loginTokenEntity) {
        // A non-positive expires_in counts as never expiring.
        if (loginTokenEntity.expires_in <= 0) {
            return true;
        }
        // createTime is in milliseconds and expires_in in seconds. A token created at 1,000,000
        // with expires_in 7200 expires at 8,200,000, and it is treated as expired from 8,140,000
        // because of the 60-second margin.
        long expireAt = loginTokenEntity.createTime + loginTokenEntity.expires_in * 1000;
        return TimeManager.getInstance().getServiceTime() < expireAt - EXPIRE_MARGIN_MS;
    }

    /**
     * 返回当前可用的 Authorization，未登录时为空
     */
    public synchronized String commitAuthorization() {
        LoginTokenEntity token = getLoginToken();
        if (token == null) {
            return "";
        }
        if (checkAccessTokenVaild(token)) {
            return token.getAuthorization();
        }
        // The refresh runs on the calling thread and blocks it for the whole network call.
        LoginTokenEntity newToken = refresh(token);
        if (newToken != null) {
            saveNewLoginToken(newToken);
            return newToken.getAuthorization();
        }
        // When the refresh fails, the old token's Authorization is returned rather than an empty
        // string.
        return token.getAuthorization();
    }

    /**
     * 同步刷新 token，失败返回 null
     */
    private LoginTokenEntity refresh(LoginTokenEntity token) {
        RequestTokenEntity request = requestTokenEntity(token);
        FormBody.Builder body = new FormBody.Builder();
        if (request.getParams() != null) {
            for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                // Entries with null values are left out of the form body.
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        if (mClient == null) {
            mClient = new OkHttpClient();
        }
        // Try-with-resources closes the response. Any exception, including one from a malformed
        // URL or unparseable JSON, gives null.
        try (Response response = mClient.newCall(new Request.Builder().url(request.getUrl()).post(body.build()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            LoginTokenEntity newToken = new Gson().fromJson(response.body().string(), LoginTokenEntity.class);
            return newToken != null && newToken.isOk() ? newToken : null;
        } catch (Exception e) {
            return null;
        }
    }
}
