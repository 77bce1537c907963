// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): chat events with empty defaults, to override as needed.
package com.aliyun.roompaas.chat;

import com.aliyun.roompaas.chat.exposable.event.CommentEvent;
import com.aliyun.roompaas.chat.exposable.event.CustomMessageEvent;

public class SampleChatEventHandler {
    public void onCommentReceived(CommentEvent event) {
    }

    public void onCustomMessageReceived(CustomMessageEvent event) {
    }
}
