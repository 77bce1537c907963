/*
 * Lists monitored events, each with a fixed integer code. The codes fall in ranges: 0 for no
 * event, 100–127 for RTC, 227–232 for whiteboard, 333–336 for chat, 437–440 for room and 541–544
 * for client publishing. forValue turns a code back into its constant through a map filled once
 * when the class loads.
 */
package com.alibaba.dingpaas.monitorhub;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MonitorhubEvent {
    MHEVT_DEFAULT_NOEVENT(0),
    MHEVT_PAASSDK_RTC_SHOW_STREAM(100),
    MHEVT_PAASSDK_RTC_STOP_STREAM(101),
    MHEVT_PAASSDK_RTC_START_PREVIEW(102),
    MHEVT_PAASSDK_RTC_STOP_PREVIEW(103),
    MHEVT_PAASSDK_RTC_CREATE_RTC(104),
    MHEVT_PAASSDK_RTC_DESTORY_RTC(105),
    MHEVT_PAASSDK_RTC_PUSH_LIVESTREAM(106),
    MHEVT_PAASSDK_RTC_GET_PUSHSTREAM_URL(107),
    MHEVT_PAASSDK_RTC_SDK_JOIN_CHANNEL(108),
    MHEVT_PAASSDK_RTC_SDK_LEAVE_CHANNEL(109),
    MHEVT_PAASSDK_RTC_INVITE_JOIN_RTC(110),
    MHEVT_PAASSDK_RTC_KICK_MEMBERS(111),
    MHEVT_PAASSDK_RTC_START_RECORD(112),
    MHEVT_PAASSDK_RTC_STOP_RECORD(113),
    MHEVT_PAASSDK_RTC_RTC_ERROR(114),
    MHEVT_PAASSDK_RTC_PERFORMANCE_LOW(115),
    MHEVT_PAASSDK_RTC_PERFORMANCE_NORMAL(116),
    MHEVT_PAASSDK_RTC_NET_DISCONNECT(117),
    MHEVT_PAASSDK_RTC_NET_RECONNECT(118),
    MHEVT_PAASSDK_RTC_NET_RECONNECT_SUC(119),
    MHEVT_PAASSDK_RTC_FIRST_FRAME_RENDER(120),
    MHEVT_PAASSDK_RTC_NET_CHANGED(121),
    MHEVT_PAASSDK_RTC_APPLY_LINK_MIC(122),
    MHEVT_PAASSDK_RTC_LIVE_TRANSCODING_EVENT(123),
    MHEVT_PAASSDK_RTC_REPORT_PUSH_LIVE(124),
    MHEVT_PAASSDK_RTC_REPORT_JOIN_STATUS(125),
    MHEVT_PAASSDK_RTC_REPORT_LEAVE_STATUS(126),
    MHEVT_PAASSDK_RTC_GET_RTC_TOKEN(127),
    MHEVT_PAASSDK_WB_CREATE_WHITEBOARD(227),
    MHEVT_PAASSDK_WB_DESTORY_WHITEBOARD(228),
    MHEVT_PAASSDK_WB_START_WHITEBOARD_RECORD(229),
    MHEVT_PAASSDK_WB_STOP_WHITEBOARD_RECORD(230),
    MHEVT_PAASSDK_WB_PAUSE_WHITEBOARD_RECORD(231),
    MHEVT_PAASSDK_WB_RESUME_WHITEBOARD_RECORD(232),
    MHEVT_PAASSDK_CHAT_MUTE_ALL(333),
    MHEVT_PAASSDK_CHAT_CANCEL_MUTE_ALL(334),
    MHEVT_PAASSDK_CHAT_MUTE_USER(335),
    MHEVT_PAASSDK_CHAT_CANCEL_MUTE_USER(336),
    MHEVT_PAASSDK_ROOM_LOGIN(437),
    MHEVT_PAASSDK_ROOM_LOGOUT(438),
    MHEVT_PAASSDK_ROOM_ENTER_ROOM(439),
    MHEVT_PAASSDK_ROOM_LEAVE_ROOM(440),
    MHEVT_CLIENT_PUBLISH_RTMP_CONNECT(541),
    MHEVT_CLIENT_PUBLISH_RTMP_CLOSE(542),
    MHEVT_CLIENT_PUBLISH_NET_DISCONNECT(543),
    MHEVT_CLIENT_PUBLISH_NET_RECONNECT(544),
    ;

    /**
     * This map is keyed by code and filled only in the static block below; nothing in the enum
     * changes it afterwards.
     */
    private static final Map<Integer, MonitorhubEvent> sValueToEnumMap = new HashMap<>();

    static {
        // Each constant is stored under its own code. Two constants sharing a code would leave
        // only the later one reachable, but every code listed is distinct.
        for (MonitorhubEvent member : EnumSet.allOf(MonitorhubEvent.class)) {
            sValueToEnumMap.put(member.getValue(), member);
        }
    }

    public static MonitorhubEvent forValue(int value) {
        // Returns null for a code with no constant. For example, forValue(128) is null because the
        // RTC codes stop at 127 and the whiteboard codes start at 227, while forValue(227) gives
        // MHEVT_PAASSDK_WB_CREATE_WHITEBOARD.
        return sValueToEnumMap.get(value);
    }

    private final int value;

    MonitorhubEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
