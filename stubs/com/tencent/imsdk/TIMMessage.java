// Stand-in for Tencent IM (served, but native-only): a message: its elements and, once sent or received,
// its conversation, sender, sequence, time and read/revoke state.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation, sender, seq, time and status are set only by place(), which marks the message sent
 * at once. The Tencent IM SDK fills these from its own send and receive paths and can end a send
 * as failed. Here seq comes from one counter shared by every conversation in the process.
 */
public class TIMMessage {
    private static long nextSeq = 1;
    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String sender;
    boolean self, read = true;
    long seq, rand, timestamp;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    private int customInt;
    TIMMessageOfflinePushSettings offlinePushSettings;

    /** Places the message in a conversation as sent (by the signed-in user) or received. */
    synchronized void place(TIMConversation conversation, String sender, boolean self) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        read = self;
        synchronized (TIMMessage.class) {
            seq = nextSeq++;
        }
        rand = (long) (Math.random() * Integer.MAX_VALUE);
        timestamp = System.currentTimeMillis() / 1000;
        status = TIMMessageStatus.SendSucc;
    }

    /** @return 0 when added */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return sender == null ? "" : TIMFriendshipManager.getInstance().profile(sender).getNickName();
    }

    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation == null || conversation.getType() != TIMConversationType.Group) return null;
        return TIMGroupManager.getInstance().member(conversation.getPeer(), sender);
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public long getSeq() {
        return seq;
    }

    public long getRand() {
        return rand;
    }

    public long timestamp() {
        return timestamp;
    }

    public long getMsgUniqueId() {
        return seq << 32 | (rand & 0xFFFFFFFFL);
    }

    public TIMMessageStatus status() {
        return status;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int value) {
        customInt = value;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    TIMMessageLocator getMessageLocator() {
        return new TIMMessageLocator(conversation == null ? null : conversation.getPeer(), seq, rand, timestamp, self);
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && locator.equals(getMessageLocator());
    }
}
