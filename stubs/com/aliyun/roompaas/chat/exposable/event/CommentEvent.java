// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): one chat comment.
package com.aliyun.roompaas.chat.exposable.event;

public class CommentEvent {
    public String topicId;
    public String commentId;
    public int type;
    public String content;
    public String creatorOpenId;
    public String creatorNick;
    public long createAt;
}
