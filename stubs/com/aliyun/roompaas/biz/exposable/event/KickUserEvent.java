// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): a user was kicked from the room.
package com.aliyun.roompaas.biz.exposable.event;

public class KickUserEvent {
}
