// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): room-level events (title, notice, kick, enter/leave, doc conversion).
package com.aliyun.roompaas.biz.exposable;

import com.aliyun.roompaas.biz.exposable.event.KickUserEvent;
import com.aliyun.roompaas.biz.exposable.event.RoomInOutEvent;

public interface RoomEventHandler {
    void onRoomTitleChanged(String title);

    void onRoomNoticeChanged(String notice);

    void onRoomUserKicked(KickUserEvent event);

    void onEnterOrLeaveRoom(RoomInOutEvent event);

    void onDocConversionTaskStatus(int status);
}
