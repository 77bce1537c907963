// Stand-in for the Weibo SDK (served, but native-only): the outcome of a Weibo share.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
