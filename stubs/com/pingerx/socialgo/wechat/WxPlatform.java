// Stand-in for SocialGo (not served here): the WeChat platform (absent here).
package com.pingerx.socialgo.wechat;

public class WxPlatform {
    public static class Creator {
    }
}
