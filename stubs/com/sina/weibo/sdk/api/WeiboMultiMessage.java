// Stand-in for the Weibo SDK (served, but native-only): what to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
