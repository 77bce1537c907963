/*
 * Carries the topic, the comment text and an optional string-to-string extension map for
 * ChatManager.sendComment. The fields are public and the getters return them directly.
 */
package com.alibaba.dingpaas.chat;

import java.util.HashMap;

public final class SendCommentReq {
    public String topicId;
    public String content;
    public HashMap<String, String> extension;

    /**
     * Keeps the passed extension map itself, without copying it, so later changes by the caller
     * show up in the request.
     */
    public SendCommentReq(String topicId, String content, HashMap<String, String> extension) {
        this.topicId = topicId;
        this.content = content;
        this.extension = extension;
    }

    /**
     * Leaves all three fields null, including the extension map.
     */
    public SendCommentReq() {
    }

    public String getTopicId() {
        return topicId;
    }

    public String getContent() {
        return content;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "SendCommentReq" + '{'
                + "topicId=" + topicId + ","
                + "content=" + content + ","
                + "extension=" + extension
                + '}';
    }
}
