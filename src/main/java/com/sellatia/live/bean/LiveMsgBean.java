/*
 * Pairs an IMMsg with a CommentEvent so both travel as one item. The no-arg constructor leaves
 * both null, and each setter replaces one of them.
 */
package com.sellatia.live.bean;

import com.aliyun.roompaas.chat.exposable.event.CommentEvent;
import com.sellatia.im.bean.IMMsg;

public class LiveMsgBean {
    private IMMsg msg;
    private CommentEvent event;

    public LiveMsgBean() {
    }

    public LiveMsgBean(IMMsg msg, CommentEvent event) {
        this.msg = msg;
        this.event = event;
    }

    public IMMsg getMsg() {
        return msg;
    }

    public void setMsg(IMMsg msg) {
        this.msg = msg;
    }

    public CommentEvent getEvent() {
        return event;
    }

    public void setEvent(CommentEvent event) {
        this.event = event;
    }
}
