// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): likes in the room.
package com.aliyun.roompaas.biz.exposable.event;

public class LikeEvent {
}
