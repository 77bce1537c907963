// Stand-in for the Weibo SDK (served, but native-only): the stored token; no Weibo sign-in happens here, so
// it is always an empty one.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenHelper {
    public static Oauth2AccessToken readAccessToken(Context context) {
        return new Oauth2AccessToken(null, 0);
    }
}
