package com.alibaba.dingpaas.room;

/**
 * 房间通知事件监听
 */
public interface RoomNotificationListener {
    //IM消息监听
    void onChatMessage(RoomNotificationModel roomNotificationModel);
    //开播/下播消息
    void onLiveMessage(RoomNotificationModel roomNotificationModel);
    // 房间消息监听
    void onRoomMessage(RoomNotificationModel roomNotificationModel);
    // Rtc消息监听
    void onRtcMessage(RoomNotificationModel roomNotificationModel);
}
