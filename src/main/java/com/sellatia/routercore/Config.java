/*
 * Central source of the study API address, the share-page URLs and the third-party platform keys.
 * Every share URL is built from getStudyUrl through shareBaseUrl, so setting the system property
 * moves them all together. The agreement and privacy pages and the platform keys are fixed return
 * values.
 */
package com.sellatia.routercore;

/**
 * 服务器地址和第三方平台的 key。接口地址取系统属性 sellatia.studyUrl，
 * 分享页面在同一主机下。
 */
public class Config {

    public static String getStudyUrl() {
        // Read again on every call, so a property set later applies to later calls, and without
        // the property the built-in default is returned.
        return System.getProperty("sellatia.studyUrl", "http://studyapi.example/");
    }

    /**
     * 分享页面的根地址，不带末尾的 /
     */
    public static String shareBaseUrl() {
        String url = getStudyUrl();
        // Only one trailing slash is removed, for example "x/" becomes "x" and "x//" becomes "x/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * 拼团分享页
     */
    public static String gbUrl() {
        // The path begins with a slash because shareBaseUrl has removed the trailing one.
        return shareBaseUrl() + "/shoppingMall/groupBuy";
    }

    public static String getUserAgreementUrl() {
        return "https://agreement.example/app/user-agreement.html";
    }

    public static String getPrivacyUrl() {
        return "https://agreement.example/app/privacy-policy.html";
    }

    public static String getWxAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    public static String getQQKey() {
        return "YOUR_QQ_APP_ID";
    }

    public static String getWeiboKey() {
        return "YOUR_WEIBO_APP_KEY";
    }

    public static String getBaiduAppKey() {
        return "YOUR_BAIDU_APP_KEY";
    }

    public static String getWeiboRedirectUrl() {
        // Built on the same share base as the other share pages.
        return shareBaseUrl() + "/weibo/callback";
    }

    public static String getWeiboScope() {
        return "all";
    }
}
