// Stand-in for SocialGo (not served here): a failed share.
package com.pingerx.socialgo.core.listener;

import com.pingerx.socialgo.core.exception.SocialError;

public interface OnShareJavaListener {
    void onFailure(SocialError error);
}
