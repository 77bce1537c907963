// Stand-in for Tencent IM (served, but native-only): a conversation kept in memory: sent and received
// messages in order, read back newest first by getMessage/getLocalMessage.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public String getGroupName() {
        return type == TIMConversationType.Group ? TIMGroupManager.getInstance().group(peer).name : "";
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String me = TIMManager.getInstance().getLoginUser();
        if (me == null) {
            msg.status = TIMMessageStatus.SendFail;
            TIMManager.fail(cb, 6014, "not logged in");
            return;
        }
        synchronized (messages) {
            msg.place(this, me, true);
            messages.add(msg);
        }
        TIMManager.ok(cb, msg);
    }

    /**
     * getMessage reads the same in-memory list as getLocalMessage in this stub, whereas in Tencent
     * IM it can also pull roaming messages from the server.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.ok(cb, page(count, lastMsg));
    }

    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.ok(cb, page(count, lastMsg));
    }

    /** Up to count messages older than lastMsg (all when null), newest first. */
    private List<TIMMessage> page(int count, TIMMessage lastMsg) {
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : Math.max(0, messages.indexOf(lastMsg));
            List<TIMMessage> page = new ArrayList<>(messages.subList(Math.max(0, end - count), end));
            Collections.reverse(page);
            return page;
        }
    }

    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public long getUnreadMessageNum() {
        int n = 0;
        synchronized (messages) {
            for (TIMMessage m : messages) if (!m.read) n++;
        }
        return n;
    }

    /** Marks the messages up to lastReadMsg (all when null) read. */
    public void setReadMessage(TIMMessage lastReadMsg, TIMCallBack cb) {
        synchronized (messages) {
            int end = lastReadMsg == null ? messages.size() : messages.indexOf(lastReadMsg) + 1;
            for (int i = 0; i < end; i++) messages.get(i).read = true;
        }
        TIMManager.ok(cb);
    }

    /**
     * No time limit is checked in this stub, whereas Tencent IM refuses to revoke a message once
     * its revoke window has passed.
     */
    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        if (msg.conversation != this || msg.status != TIMMessageStatus.SendSucc) {
            TIMManager.fail(cb, 6223, "message cannot be revoked");
            return;
        }
        msg.status = TIMMessageStatus.HasRevoked;
        TIMManager.getInstance().revoked(msg);
        TIMManager.ok(cb);
    }
}
