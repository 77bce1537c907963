/*
 * Carries the feedback fields that HelpHttp.addFeedback posts as the request body; the constructor
 * sets every public field from its parameter of the same name, and null strings are stored as
 * given.
 */
package com.sellatia.help.http.feedback;

public class FeedBackRequest {
    public int ruserId;
    public String content;
    public int configId;
    public String deviceInfo;
    public int parentId;
    public String imgUrl;
    public String videoUrl;

    public FeedBackRequest(int ruserId, String content, int configId, String deviceInfo,
                           int parentId, String imgUrl, String videoUrl) {
        this.ruserId = ruserId;
        this.content = content;
        this.configId = configId;
        this.deviceInfo = deviceInfo;
        this.parentId = parentId;
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
    }
}
