// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): one room. Without a room server it holds local state only: entering and leaving mark the local user, and its chat service reads sent comments back to its handlers.
package com.aliyun.roompaas.biz.exposable;

import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.chat.exposable.ChatService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomChannel {
    private final String roomId;
    private final String userId;
    private final List<RoomChannelEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final ChatService chatService;
    private String nick;

    public RoomChannel(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
        this.chatService = new ChatService(this);
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    /** The nick given to enterRoom, or null while the user is not in the room. */
    public synchronized String getNick() {
        return nick;
    }

    public void addEventHandler(RoomChannelEventHandler handler) {
        if (handler != null) handlers.add(handler);
    }

    public void removeEventHandler(RoomChannelEventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Only records the nick: no server hears of it and no handler gets an entry event, unlike the
     * SDK's room.
     */
    public synchronized void enterRoom(String nick, Callback<Void> callback) {
        this.nick = nick == null ? "" : nick;
        callback.onSuccess(null);
    }

    public synchronized void leaveRoom(Callback<Void> callback) {
        nick = null;
        if (callback != null) callback.onSuccess(null);
    }

    public ChatService getChatService() {
        return chatService;
    }
}
