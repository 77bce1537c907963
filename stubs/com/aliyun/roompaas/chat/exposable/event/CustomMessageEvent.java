// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): a custom chat message; data carries its body.
package com.aliyun.roompaas.chat.exposable.event;

public class CustomMessageEvent {
    public String data;
}
