/*
 * Holds, as public static constants, the string keys that name fields in monitoring records. There
 * are three groups: keys common to every event, underscore-prefixed keys describing the record
 * itself (metric and event names, error, local timestamp, trace data), and keys specific to system
 * info, RTC, whiteboard and chat. The class has no instance state, so the constants are read
 * statically. Because the string values are the keys themselves, two constants with equal strings
 * name the same field.
 */
package com.alibaba.dingpaas.monitorhub;

/**
 * 指标上报字段
 */
public final class MonitorhubField {

    //每个事件里面都有的JsonField
    public final static String MHFIELD_COMMON_OS_NAME = "os_name";    //操作系统名称
    public final static String MHFIELD_COMMON_OS_VER = "os_ver";      //操作系统版本
    public final static String MHFIELD_COMMON_DEVICE_NAME = "device_name";    //设备名称
    public final static String MHFIELD_COMMON_DEVICE_TYPE = "device_type";    //设备类型 e.g. windows,mac,ios,android
    public final static String MHFIELD_COMMON_DEVICE_ID = "device_id";      //设备ID
    public final static String MHFIELD_COMMON_APP_NAME = "app_name";        //应用名称
    public final static String MHFIELD_COMMON_APP_VER = "app_ver";          //应用版本
    public final static String MHFIELD_COMMON_APPID = "appid";              //APPID
    public final static String MHFIELD_COMMON_PAASSDK_VER = "paassdk_ver";  //PAASSDK版本
    public final static String MHFIELD_COMMON_UID = "uid";                  //用户ID
    /**
     * This holds the same "room_id" string as MFFIELD_COMMON_ROOM_ID in the RTC group, so the two
     * constants address one map entry, and putting both into one HashMap keeps only the value put
     * last.
     */
    public final static String MHFIELD_COMMON_ROOM_ID = "room_id";          //房间ID

    //MonitorhbMetric
    public final static String MHFIELD_MONITORHUB_KEY_METRIC_NAME = "_metric_name";    //指标名称
    /**
     * Every key in this group starts with an underscore and no other key in the class does, so
     * these record-level keys cannot clash with common or metric-specific fields.
     */
    public final static String MHFIELD_MONITORHUB_KEY_EVENT_NAME = "_event_name";      //事件名称
    public final static String MHFIELD_MONITORHUB_KEY_ERROR_CODE = "_error_code";      //错误码
    public final static String MHFIELD_MONITORHUB_KEY_ERROR_MSG = "_error_msg";        //错误详情
    public final static String MHFIELD_MONITORHUB_KEY_ITS = "_its";                           //指标/事件报出的本地时间,毫秒
    public final static String MHFIELD_MONITORHUB_KEY_TRACE_TYPE = "_trace_type";             //链路事件类型
    public final static String MHFIELD_MONITORHUB_KEY_PROCEDURE_NAME = "_procedure_name";    //链路名称
    public final static String MHFIELD_MONITORHUB_KEY_TRACE_ID = "_trace_id";               //链路操作id

    //指标具体字段

    //SYS
    public final static String MFFIELD_SYSINFO_CPU_USAGE_SYS = "cpu_usage_sys";      //系统CPU占用
    /**
     * The system-info keys and every later group use the MFFIELD prefix, while the common and
     * record-level keys above use MHFIELD. Code that gathers keys by constant-name prefix must
     * therefore cover both prefixes.
     */
    public final static String MFFIELD_SYSINFO_CPU_USAGE_PROC = "cpu_usage_proc";      //进程CPU占用
    public final static String MFFIELD_SYSINFO_CPU_CORES = "cpu_cores";           //系统CPU核数
    public final static String MFFIELD_SYSINFO_MEM_USED_SYS = "mem_used_sys";      //系统内存使用
    public final static String MFFIELD_SYSINFO_SYS_MEM = "sys_mem";           //系统物理内存
    public final static String MFFIELD_SYSINFO_MEM_USED_PROC = "mem_used_proc";               //进程占用内存，单位字节

    //RTC
    public final static String MFFIELD_COMMON_ROOM_ID = "room_id";      //房间id
    public final static String MFFIELD_PAASSDK_RTC_ACT_RTC_ID = "rtc_id";      //音视频id
    public final static String MFFIELD_PAASSDK_RTC_ACT_SHOW_STREAM_UID = "show_stream_uid";    //订阅uid
    public final static String MFFIELD_PAASSDK_RTC_LIVE_URL = "live_url";         //直播流url
    public final static String MFFIELD_PAASSDK_RTC_PUSH_URL = "push_url";         //推流自定义url
    /**
     * Width and height are separate keys, so a 1280x720 resolution goes in as width 1280 and
     * height 720 rather than as one combined value.
     */
    public final static String MFFIELD_PAASSDK_RTC_WIDTH = "width";           //分辨率宽像素
    public final static String MFFIELD_PAASSDK_RTC_HEIGHT = "height";          //分辨率高像素
    public final static String MFFIELD_PAASSDK_RTC_SOURCE_TYPE = "source_type";    //视频类型 0：摄像头视频 1：屏幕共享视频
    public final static String MFFIELD_PAASSDK_RTC_LIVE_ID = "live_id";         //直播ID
    public final static String MFFIELD_PAASSDK_RTC_STREAM_URL = "stream_url";     //旁路直播请求响应URL
    public final static String MFFIELD_PAASSDK_RTC_LIVE_STATUS = "live_status";     //上报直播状态
    public final static String MFFIELD_PAASSDK_RTC_REMOTE_UID = "remote_uid";     //举手请求对象uid
    public final static String MFFIELD_PAASSDK_RTC_JOIN_STATUS = "join_status";     //table进包上报，0成功 1失败 2重试
    public final static String MFFIELD_PAASSDK_RTC_COST_TIME = "cost_time";        //联结耗时ms
    /**
     * This key string and the one on the next line are short forms ("live_trans_ec",
     * "live_trans_state") that do not match the constant names, so searching the stored data for
     * the constant name's words will not find them.
     */
    public final static String MFFIELD_PAASSDK_RTC_LIVE_TRANSCODING_ERROR_CODE = "live_trans_ec";   //旁路推流转码错误码
    public final static String MFFIELD_PAASSDK_RTC_LIVE_TRANSCODING_STATE = "live_trans_state";  //旁路推流转码状态
    public final static String MFFIELD_PAASSDK_RTC_USER_LIST = "user_list";                  //tablelist用户列表
    public final static String MFFIELD_PAASSDK_RTC_APPLY = "apply";                         //申请举手
    public final static String MFFIELD_PAASSDK_RTC_DOWN_QUALITY = "down_quality";            //下行质量
    public final static String MFFIELD_PAASSDK_RTC_UP_QUALITY = "up_quality";                //上行质量

    //Whiteboard
    public final static String MFFIELD_PAASSDK_WB_ACT_REQUEST_ID = "request_id";    //白板请求id
    public final static String MFFIELD_PAASSDK_WB_ACT_WHITEBOARD_ID = "whiteboard_id";   //白板id
    public final static String MFFIELD_PAASSDK_WB_ACT_RECORD_ID = "record_id";      //录屏id
    /**
     * Start, stop, pause and resume times are four separate keys, so one record can carry several
     * of these moments side by side.
     */
    public final static String MFFIELD_PAASSDK_WB_ACT_START_TIME = "start_time";     //录屏开始时间
    public final static String MFFIELD_PAASSDK_WB_ACT_STOP_TIME = "stop_time";      //录屏结束时间
    public final static String MFFIELD_PAASSDK_WB_ACT_PAUSE_TIME = "pause_time";     //录屏暂停时间
    public final static String MFFIELD_PAASSDK_WB_ACT_RESUME_TIME = "resume_time";    //录屏恢复时间


    //MUC
    public final static String MFFIELD_PAASSDK_CHAT_ACT_TARGET_UID = "target_uid";  //muc 禁言uid

    /**
     * The output is always the fixed text "MonitorhubField{}", because the class has no instance
     * fields to print.
     */
    @Override
    public String toString() {
        return "MonitorhubField{" +
        "}";
    }
}
