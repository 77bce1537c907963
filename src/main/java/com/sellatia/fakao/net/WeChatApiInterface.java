/*
 * Declares two Retrofit GET calls to WeChat OAuth endpoints: one exchanges app id, secret and
 * authorization code for a WeChatResult, the other fetches the user's profile from an access token
 * and openid.
 */
package com.sellatia.fakao.net;

import com.sellatia.fakao.entry.WeChatResult;
import com.sellatia.user.http.user.WeChatUserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeChatApiInterface {

    //获取openid
    @GET("/sns/oauth2/access_token")
    Call<WeChatResult> weChatLogin(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code,
                                   @Query("grant_type") String grant_type);

    //获取用户信息
    @GET("/sns/userinfo")
    Call<WeChatUserInfo> userinfo(@Query("access_token") String access_token, @Query("openid") String openid);

}
