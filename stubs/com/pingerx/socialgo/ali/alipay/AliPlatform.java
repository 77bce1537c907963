// Stand-in for SocialGo (not served here): the Alipay platform (absent here).
package com.pingerx.socialgo.ali.alipay;

public class AliPlatform {
    public static class Creator {
    }
}
