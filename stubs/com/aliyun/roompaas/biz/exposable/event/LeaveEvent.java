// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): someone left the room.
package com.aliyun.roompaas.biz.exposable.event;

public class LeaveEvent {
}
