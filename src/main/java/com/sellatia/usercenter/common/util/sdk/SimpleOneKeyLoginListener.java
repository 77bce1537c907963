/*
 * No-op implementation of every OneKeyLoginListener callback, so callers can override only the
 * ones they need.
 */
package com.sellatia.usercenter.common.util.sdk;

public class SimpleOneKeyLoginListener implements OneKeyLoginListener {

    @Override
    public void success(String token) {

    }

    @Override
    public void fail(String errorMsg, String errorCode) {

    }

    @Override
    public void startOtherLogin(String action) {

    }

    @Override
    public void displayAuthPage() {

    }

    @Override
    public void cancel() {

    }
}
