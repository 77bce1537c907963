// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): a custom room event; content carries its body (data is the older name of the same body).
package com.aliyun.roompaas.biz.exposable.event;

public class RoomChannelEvent {
    public String type;
    public String content;
    public String data;
}
