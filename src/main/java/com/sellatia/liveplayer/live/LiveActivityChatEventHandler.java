/*
 * Routes chat events from the room SDK into LiveActivity. Plain comments go straight to addMsg,
 * while a custom message with a non-empty JSON payload is parsed into a SysMsg and passed to
 * handleSysMsg.
 */
package com.sellatia.liveplayer.live;

import android.text.TextUtils;

import com.aliyun.roompaas.chat.SampleChatEventHandler;
import com.aliyun.roompaas.chat.exposable.event.CommentEvent;
import com.aliyun.roompaas.chat.exposable.event.CustomMessageEvent;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.im.bean.SysMsg;

class LiveActivityChatEventHandler extends SampleChatEventHandler {
    final LiveActivity liveActivity;

    LiveActivityChatEventHandler(LiveActivity liveActivity) {
        super();
        this.liveActivity = liveActivity;
    }

    @Override
    public void onCommentReceived(CommentEvent event) {
        liveActivity.addMsg(event);
    }

    @Override
    public void onCustomMessageReceived(CustomMessageEvent event) {
        // Empty or null payloads are skipped, so Gson is never asked to parse a blank string.
        if (!TextUtils.isEmpty(event.data)) {
            SysMsg cmd = GsonUtils.fromJson(event.data, SysMsg.class);
            liveActivity.handleSysMsg(cmd);
        }
    }
}
