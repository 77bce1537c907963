/*
 * Carries the body of a custom message and the list of receiver ids it is sent to.
 */
package com.alibaba.dingpaas.room;

import java.util.ArrayList;

/** 群发自定义消息接口请求 */
public final class SendCustomMessageToUsersReq {

    /** 自定义消息内容 */
    public String body;

    /** 接受人列表 */
    public ArrayList<String> receiverList;

    /**
     * Only body gets a default; receiverList stays null until set, and toString then prints it as
     * null.
     */
    public SendCustomMessageToUsersReq()
    {
        this.body = "";
    }

    public SendCustomMessageToUsersReq(
            String body,
            ArrayList<String> receiverList)
    {
        this.body = body;
        // The list is kept by reference, not copied.
        this.receiverList = receiverList;
    }

    public String getBody()
    {
        return body;
    }

    public ArrayList<String> getReceiverList()
    {
        return receiverList;
    }

    @Override
    public String toString()
    {
        return "SendCustomMessageToUsersReq{"
                + "body=" + body
                + ",receiverList=" + receiverList
                + "}";
    }
}
