// Stand-in for the Alipay SDK (not served here): which Alipay environment payments would go to.
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum {ONLINE, SANDBOX}

    /** No payment is made here, so the environment changes nothing. */
    public static void setEnv(EnvEnum e) {
    }
}
