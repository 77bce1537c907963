/*
 * Field-less request passed to createChat; toString always gives CreateChatReq{}.
 */
package com.alibaba.dingpaas.room;

/**
 * 创建Chat
 **/
public final class CreateChatReq {

    public CreateChatReq(
    ) {
    }

    @Override
    public String toString() {
        return "CreateChatReq{" +
        "}";
    }
}
