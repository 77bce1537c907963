/*
 * Pairs an IM message with a chat comment event in one holder. Either may be null, and the
 * no-argument constructor leaves both null until the setters fill them.
 */
package com.sellatia.liveplayer.bean;

import com.aliyun.roompaas.chat.exposable.event.CommentEvent;
import com.sellatia.im.bean.IMMsg;

public class LiveMsgBean {
    private IMMsg msg;
    private CommentEvent event;

    public LiveMsgBean(IMMsg msg, CommentEvent event){
        this.msg=msg;
        this.event=event;
    }
    public LiveMsgBean(){}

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
