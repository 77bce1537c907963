/*
 * Describes one comment: its topic and id, a numeric type, the creator's id and nick, the text, a
 * creation time and a string-to-string extension map. ListCommentRsp carries a list of these. All
 * fields are public, and each getter returns its field directly, so getExtension hands back the
 * very map the model holds.
 */
package com.alibaba.dingpaas.chat;

import java.util.HashMap;

public final class CommentModel {
    public String topicId;
    public String commentId;
    public int type;
    public String creatorId;
    public String creatorNick;
    public String content;
    public long createAt;
    /**
     * May be null, for example after the no-arg constructor; toString then prints
     * "extension=null".
     */
    public HashMap<String, String> extension;

    /**
     * Only the numeric fields get explicit zeros; all strings and the extension map stay null.
     */
    public CommentModel() {
        type = 0;
        createAt = 0;
    }

    /**
     * Stores every argument as given, with no null checks or copying of the map.
     */
    public CommentModel(String topicId, String commentId, int type, String creatorId, String creatorNick, String content, long createAt, HashMap<String, String> extension) {
        this.topicId = topicId;
        this.commentId = commentId;
        this.type = type;
        this.creatorId = creatorId;
        this.creatorNick = creatorNick;
        this.content = content;
        this.createAt = createAt;
        this.extension = extension;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getType() {
        return type;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorNick() {
        return creatorNick;
    }

    public String getContent() {
        return content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    /**
     * Joins all fields with commas; null strings appear as "null", and the map uses HashMap's own
     * format, for example {k=v}.
     */
    @Override
    public String toString() {
        return "CommentModel" + '{'
                + "topicId=" + topicId + ","
                + "commentId=" + commentId + ","
                + "type=" + type + ","
                + "creatorId=" + creatorId + ","
                + "creatorNick=" + creatorNick + ","
                + "content=" + content + ","
                + "createAt=" + createAt + ","
                + "extension=" + extension
                + '}';
    }
}
