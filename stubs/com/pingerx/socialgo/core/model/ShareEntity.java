// Stand-in for SocialGo (not served here): what to share.
package com.pingerx.socialgo.core.model;

public class ShareEntity {
    public final String title, summary, thumbImagePath, webUrl, imagePath;

    private ShareEntity(String title, String summary, String thumbImagePath, String webUrl, String imagePath) {
        this.title = title;
        this.summary = summary;
        this.thumbImagePath = thumbImagePath;
        this.webUrl = webUrl;
        this.imagePath = imagePath;
    }

    public static ShareEntity buildWebObj(String title, String summary, String thumbImagePath, String webUrl) {
        return new ShareEntity(title, summary, thumbImagePath, webUrl, null);
    }

    public static ShareEntity buildImageObj(String imagePath) {
        return new ShareEntity(null, null, null, null, imagePath);
    }
}
