// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): events of a room channel; only the custom event must be handled.
package com.aliyun.roompaas.biz.exposable;

import com.aliyun.roompaas.biz.exposable.event.EntryEvent;
import com.aliyun.roompaas.biz.exposable.event.LeaveEvent;
import com.aliyun.roompaas.biz.exposable.event.LikeEvent;
import com.aliyun.roompaas.biz.exposable.event.RoomChannelEvent;

public interface RoomChannelEventHandler {
    void onCustomEvent(RoomChannelEvent event);

    default void onEntry(EntryEvent event) {
    }

    default void onLeave(LeaveEvent event) {
    }

    default void onLike(LikeEvent event) {
    }
}
