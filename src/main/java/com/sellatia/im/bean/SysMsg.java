/*
 * Read-only holder with no setters or constructor arguments, so its fields can only be filled by
 * reflective JSON parsing, such as the Gson call in LiveActivityChatEventHandler.
 */
package com.sellatia.im.bean;

/**
 * 直播间系统消息，event 取值见 SysMsgType，content 为各事件的 JSON 数据
 */
public class SysMsg {
    private String event;
    private String content;

    public String getEvent() {
        return event;
    }

    public String getContent() {
        return content;
    }
}
