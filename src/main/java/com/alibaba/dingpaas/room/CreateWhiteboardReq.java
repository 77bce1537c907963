/*
 * Field-less request for createWhiteboard; toString always returns CreateWhiteboardReq{} whatever
 * the instance.
 */
package com.alibaba.dingpaas.room;

/**
 * 创建Whiteboard
 **/
public final class CreateWhiteboardReq {

    public CreateWhiteboardReq(
    ) {
    }

    @Override
    public String toString() {
        return "CreateWhiteboardReq{" +
        "}";
    }
}
