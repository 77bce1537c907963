/*
 * Holds what to share: the type given at construction plus an optional title, description, link
 * and image path, all public and set directly.
 */
package com.sellatia.widget;

/**
 * 分享内容，type 取 AppRouterService.getShareTypeXxx()
 */
public class ShareBean {
    public int type;
    public String title;
    public String des;
    public String url;
    /**
     * 分享图片的本地路径或网络地址
     */
    public String filePath;

    public ShareBean(int type) {
        this.type = type;
    }
}
