/*
 * Bridges chat SDK callbacks into the LiveActivity it was built with. Comments go straight to
 * addMsg. Custom messages are first decoded into SysMsg and then go to handleSysMsg. Both calls
 * run on whatever thread the SDK uses for callbacks.
 */
package com.sellatia.live.live;

import android.text.TextUtils;

import com.aliyun.roompaas.chat.SampleChatEventHandler;
import com.aliyun.roompaas.chat.exposable.event.CommentEvent;
import com.aliyun.roompaas.chat.exposable.event.CustomMessageEvent;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.im.bean.SysMsg;

/**
 * Forwards chat comments to the activity and parses custom messages as SysMsg JSON before passing
 * them on.
 */
class LiveActivityChatEventHandler extends SampleChatEventHandler {
    /**
     * Fixed at construction and never cleared, so the handler holds the activity for as long as
     * the SDK holds the handler.
     */
    final LiveActivity liveActivity;

    LiveActivityChatEventHandler(LiveActivity liveActivity) {
        this.liveActivity = liveActivity;
    }

    @Override
    public void onCommentReceived(CommentEvent event) {
        // The raw SDK event is passed on with no conversion or filtering.
        liveActivity.addMsg(event);
    }

    @Override
    public void onCustomMessageReceived(CustomMessageEvent event) {
        // Empty or null payloads are skipped; a non-empty payload that fails to parse is
        // dropped.
        if (!TextUtils.isEmpty(event.data)) {
            SysMsg sysMsg;
            try {
                // RuntimeException is caught because malformed JSON surfaces as an unchecked
                // exception from the parser.
                sysMsg = GsonUtils.fromJson(event.data, SysMsg.class);
            } catch (RuntimeException e) {
                return;
            }
            // Reached only after a successful parse.
            liveActivity.handleSysMsg(sysMsg);
        }
    }
}
