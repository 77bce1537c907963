// Stand-in for SocialGo (not served here): why a login, pay or share failed.
package com.pingerx.socialgo.core.exception;

public class SocialError {
    private final int errorCode;
    private final String errorMsg;

    public SocialError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
