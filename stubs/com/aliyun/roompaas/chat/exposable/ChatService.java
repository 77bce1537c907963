// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the chat of one room. With no room server, a sent comment is read back at once to this room's handlers (so the sender sees it) and reaches nobody else.
package com.aliyun.roompaas.chat.exposable;

import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.aliyun.roompaas.chat.SampleChatEventHandler;
import com.aliyun.roompaas.chat.exposable.event.CommentEvent;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatService {
    private final RoomChannel channel;
    private final List<SampleChatEventHandler> handlers = new CopyOnWriteArrayList<>();

    public ChatService(RoomChannel channel) {
        this.channel = channel;
    }

    public void addEventHandler(SampleChatEventHandler handler) {
        if (handler != null) handlers.add(handler);
    }

    public void removeEventHandler(SampleChatEventHandler handler) {
        handlers.remove(handler);
    }

    /** Answers the new comment's id, or an error when the user has not entered the room. */
    public void sendComment(String content, Callback<String> callback) {
        String nick = channel.getNick();
        if (nick == null) {
            callback.onError("not in room " + channel.getRoomId());
            return;
        }
        CommentEvent event = new CommentEvent();
        event.commentId = UUID.randomUUID().toString();
        event.topicId = channel.getRoomId();
        event.content = content;
        event.creatorOpenId = channel.getUserId();
        event.creatorNick = nick;
        event.createAt = System.currentTimeMillis();
        callback.onSuccess(event.commentId);
        for (SampleChatEventHandler handler : handlers) handler.onCommentReceived(event);
    }
}
