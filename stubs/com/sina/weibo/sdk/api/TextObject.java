// Stand-in for the Weibo SDK (served, but native-only): text to share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
