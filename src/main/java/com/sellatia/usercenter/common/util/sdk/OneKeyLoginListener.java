/*
 * Callbacks through which the one-key login flow reports its outcome; ERROR_CODE is the string
 * "-9999".
 */
package com.sellatia.usercenter.common.util.sdk;

public interface OneKeyLoginListener {
    void success(String token);

    void fail(String errorMsg, String errorCode);

    String ERROR_CODE = String.valueOf(-9999);

    void startOtherLogin(String action);

    void displayAuthPage();

    void cancel();
}
