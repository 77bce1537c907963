/*
 * Reacts to room SDK events for LiveActivity, and only enter/leave events do anything; the title,
 * notice, kick and document-conversion callbacks are empty. Each enter/leave event updates the
 * player's viewer count and, for arrivals, shows a welcome line. It then restarts a single
 * three-second timer that hides that line.
 */
package com.sellatia.liveplayer.live;

import android.view.View;

import com.aliyun.roompaas.biz.exposable.RoomEventHandler;
import com.aliyun.roompaas.biz.exposable.event.KickUserEvent;
import com.aliyun.roompaas.biz.exposable.event.RoomInOutEvent;

class LiveActivityRoomEventHandler implements RoomEventHandler {
    final LiveActivity liveActivity;

    LiveActivityRoomEventHandler(LiveActivity liveActivity) {
        this.liveActivity = liveActivity;
    }

    @Override
    public void onRoomTitleChanged(String newTitle) {

    }

    @Override
    public void onRoomNoticeChanged(String commentBody) {

    }

    @Override
    public void onRoomUserKicked(KickUserEvent kickUserEvent) {

    }


    @Override
    public void onEnterOrLeaveRoom(RoomInOutEvent roomInOutEvent) {
        if (roomInOutEvent != null) {
            liveActivity.mPlayerView.setViewerCount(roomInOutEvent.onlineCount);
            if (roomInOutEvent.enter) {
                liveActivity.mJoinInTv.setText(String.format("欢迎【%s】进入直播间", roomInOutEvent.nick));
                liveActivity.mJoinInTv.setVisibility(View.VISIBLE);
            }
            // Hide the join notice three seconds after the last enter/leave event
            liveActivity.mMainHandler.removeCallbacksAndMessages(null);
            liveActivity.mMainHandler.postDelayed(() -> {
                if (liveActivity.mJoinInTv != null) {
                    liveActivity.mJoinInTv.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }


    @Override
    public void onDocConversionTaskStatus(int status) {

    }
}
