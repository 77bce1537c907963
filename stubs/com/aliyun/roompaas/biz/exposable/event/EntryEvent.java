// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): someone entered the room.
package com.aliyun.roompaas.biz.exposable.event;

import com.alibaba.dingpaas.room.RoomUserModel;

public class EntryEvent {
    public RoomUserModel creator;
}
