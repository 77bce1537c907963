/*
 * Serializable chat record holding the raw message text, the sender and target ids, an mtype and
 * two time fields. msg is not parsed here, so turning it into a message object is left to the
 * caller.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A chat-history record from the server: msg is the message JSON (CustomMessage.NormalMessage),
 * fuId the sender, tId the friend or group, mtype 2 for a group chat.
 */
public class RecordMessage implements Serializable {
    private String msg;
    private int mc;
    private long st;
    private int fuId;
    private int tId;
    private int mtype;
    /**
     * timestamp is a boxed Long, so it stays null when absent, and unboxing it into a long without
     * a null check throws NullPointerException.
     */
    private Long timestamp;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMc() {
        return mc;
    }

    public void setMc(int mc) {
        this.mc = mc;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public int getFuId() {
        return fuId;
    }

    public void setFuId(int fuId) {
        this.fuId = fuId;
    }

    public int getTId() {
        return tId;
    }

    public void setTId(int tId) {
        this.tId = tId;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
