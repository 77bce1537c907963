// Stand-in for Aliyun number auth (not served here): the answer (a TokenRet JSON) of a token request.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
