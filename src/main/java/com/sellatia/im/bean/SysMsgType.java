/*
 * String constants for system message types: muting everyone or one member, adding or removing a
 * blacklist entry, the stages of the quick question-answer activity, entering a room and live
 * publish status. Each value is spelled exactly like its field name.
 */
package com.sellatia.im.bean;

/**
 * 消息类型
 */
public class SysMsgType {
    //开启全员禁言
    public static final String MUTE_ALL_ON = "MUTE_ALL_ON";
    //关闭全员禁言
    public static final String MUTE_ALL_OFF = "MUTE_ALL_OFF";
    //禁言某人
    public static final String MUTE_ON = "MUTE_ON";
    //解除禁言
    public static final String MUTE_OFF = "MUTE_OFF";
    //设置黑名单
    public static final String BLACK_ON = "BLACK_ON";
    //取消黑名单
    public static final String BLACK_OFF = "BLACK_OFF";
    //定时言开始
    public static final String QUICK_QUE_ANS_START = "QUICK_QUE_ANS_START";
    //替换快速言问题
    public static final String QUICK_QUE_ANS_CHANGE = "QUICK_QUE_ANS_CHANGE";
    //暂停快速言活动
    public static final String QUICK_QUE_ANS_PAUSE = "QUICK_QUE_ANS_PAUSE";
    //重定快速言时间
    public static final String QUICK_QUE_ANS_REUSE = "QUICK_QUE_ANS_REUSE";
    //终止快速言活动
    public static final String QUICK_QUE_ANS_END = "QUICK_QUE_ANS_END";

    public static final String ENTER_ROOM = "ENTER_ROOM";

    public static final String LIVE_PUBLISH_STATUS = "LIVE_PUBLISH_STATUS";
}
