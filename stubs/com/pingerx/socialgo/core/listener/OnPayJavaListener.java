// Stand-in for SocialGo (not served here): the outcome of a payment.
package com.pingerx.socialgo.core.listener;

import com.pingerx.socialgo.core.exception.SocialError;

public interface OnPayJavaListener {
    void onSuccess();

    void onCancel();

    void onFailure(SocialError error);

    void printLog(String log);
}
