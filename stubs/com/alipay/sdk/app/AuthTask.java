// Stand-in for the Alipay SDK (not served here): there is no Alipay on this host, so authorisation answers
// resultStatus 6001 (cancelled by the user) and signs no one in.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.cancelled();
    }
}
