// Stand-in for SocialGo (not served here): the app keys given at init.
package com.pingerx.socialgo.core;

import android.content.Context;

public class SocialGoConfig {
    public static SocialGoConfig create(Context context) {
        return new SocialGoConfig();
    }

    public SocialGoConfig debug(boolean debug) {
        return this;
    }

    /**
     * The WeChat keys are not kept.
     */
    public SocialGoConfig wechat(String appId, String appSecret, boolean onlyAuthCode) {
        return this;
    }
}
