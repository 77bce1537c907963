// Stand-in for SocialGo (not served here): the outcome of a login.
package com.pingerx.socialgo.core.listener;

import com.pingerx.socialgo.core.exception.SocialError;
import com.pingerx.socialgo.core.model.LoginResult;

public interface OnLoginJavaListener {
    void onSuccess(LoginResult result);

    void onFailure(SocialError error);

    void onCancel();
}
