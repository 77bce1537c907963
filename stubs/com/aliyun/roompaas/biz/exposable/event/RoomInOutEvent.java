// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): someone entered or left the room.
package com.aliyun.roompaas.biz.exposable.event;

public class RoomInOutEvent {
    public boolean enter;
    public String nick;
    public int onlineCount;
}
