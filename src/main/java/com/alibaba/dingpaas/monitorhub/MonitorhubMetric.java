/*
 * Names the metrics as dotted string constants, which the comments split into snapshot metrics and
 * state-change metrics. toString returns fixed text because the class has no instance fields.
 */
package com.alibaba.dingpaas.monitorhub;

public final class MonitorhubMetric {
    //表示瞬时状态，非统计量
    public final static String MHMN_PAASSDK_SYSINFO_HEART = "paassdk.sysinfo.heart";    //系统信息，由上层增加心跳接口上报
    public final static String MHMN_PAASSDK_ROOM_ACT = "paassdk.room.act";     //房间,login、logout、enterroom、leaveroom
    public final static String MHMN_META_CLIENT_PUBLISH_ACT = "meta.client.publish.act";   //推流器content

    //表示状态变化，非统计量
    public final static String MHMN_PAASSDK_RTC_ACT = "paassdk.rtc.act";       //RTC音视频
    public final static String MHMN_PAASSDK_WB_ACT = "paassdk.wb.act";        //whiteboard白板
    public final static String MHMN_PAASSDK_CHAT_ACT = "paassdk.chat.act";      //muc设置

    @Override
    public String toString() {
        return "MonitorhubMetric{" +
        "}";
    }
}
