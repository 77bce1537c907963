/*
 * Parses the map from an Alipay authorisation into three strings. Any field that is not found
 * stays null.
 */
package com.sellatia.user.http.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result map of an Alipay authorisation: resultStatus "9000" with result_code "200" means granted,
 * and auth_code is then the code to bind with. The "result" entry is "key=value" pairs joined by
 * "&"; removeBrackets strips the quotes around each value.
 */
public class AliAuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AliAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // resultStatus is kept even when result is missing; resultCode and authCode then stay
        // null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splits at the first '=' only, so a value may itself contain '=', and pairs without
            // '=' are skipped. For example, auth_code="x=y" yields key auth_code and value "x=y",
            // with the quotes removed if asked.
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            // The length check keeps a lone quote from counting as both the opening and the
            // closing quote.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
