/*
 * Single-method callback that IMService wraps in a chat event handler, forwarding each received
 * comment event.
 */
package com.sellatia.im;

import com.aliyun.roompaas.chat.exposable.event.CommentEvent;

/**
 * 收到聊天室消息，回调可能不在主线程
 */
public interface ChatMsgListener {
    void onMsg(CommentEvent commentEvent);
}
