// Stand-in for the Alipay SDK (not served here): there is no Alipay on this host, so every payment answers
// unpaid: resultStatus 6001 (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    static Map<String, String> cancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return cancelled();
    }
}
