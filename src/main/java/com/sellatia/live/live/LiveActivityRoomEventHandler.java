/*
 * Reacts to room membership events by updating LiveActivity's viewer count and showing a welcome
 * banner that hides itself after a delay. It writes directly to the activity's views and uses the
 * activity's shared main handler, so it must be called on the thread that owns those views. All
 * other room callbacks are no-ops.
 */
package com.sellatia.live.live;

import android.view.View;

import com.aliyun.roompaas.biz.exposable.RoomEventHandler;
import com.aliyun.roompaas.biz.exposable.event.KickUserEvent;
import com.aliyun.roompaas.biz.exposable.event.RoomInOutEvent;

class LiveActivityRoomEventHandler implements RoomEventHandler {
    /**
     * The methods below read the activity's package-visible fields mPlayerView, mJoinInTv and
     * mMainHandler directly.
     */
    final LiveActivity liveActivity;

    LiveActivityRoomEventHandler(LiveActivity liveActivity) {
        this.liveActivity = liveActivity;
    }

    /**
     * Document conversion status is not used here.
     */
    public void onDocConversionTaskStatus(int state) {
    }

    public void onEnterOrLeaveRoom(RoomInOutEvent event) {
        // A null event is ignored entirely, so neither the count nor the banner changes.
        if (event != null) {
            // The viewer count is updated on both enter and leave events; only entries show the
            // welcome text.
            this.liveActivity.mPlayerView.setViewerCount(event.onlineCount);
            if (event.enter) {
                // The nick is substituted as given, so a null nick shows the text null. The
                // explicit Object array is just the varargs form.
                this.liveActivity.mJoinInTv.setText(String.format("欢迎【%s】进入直播间", new Object[]{event.nick}));
                this.liveActivity.mJoinInTv.setVisibility(View.VISIBLE);
            }
            // Clears every pending callback and message on the shared handler, not just earlier
            // hide tasks, so each room event restarts the three second timer.
            this.liveActivity.mMainHandler.removeCallbacksAndMessages(null);
            // hide the welcome text again after three seconds
            this.liveActivity.mMainHandler.postDelayed(() -> {
                // The view may already be unbound by the time the delayed task runs.
                if (liveActivity.mJoinInTv != null) {
                    this.liveActivity.mJoinInTv.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    /**
     * Notice, title and kick events are ignored by this handler.
     */
    public void onRoomNoticeChanged(String notice) {
    }

    public void onRoomTitleChanged(String title) {
    }

    public void onRoomUserKicked(KickUserEvent event) {
    }
}
