/*
 * Holds one decoded legacy reply; the getters and setters let a JSON binder fill the fields by
 * property name, and callers read code before trusting data.
 */
package com.sellatia.fakao.net;

/**
 * Envelope of every legacy response: code 0 is success. data and extraData keep whatever JSON the
 * server sent as text (object, array or plain value), and callers parse it with fastjson; current
 * is the server time in milliseconds.
 */
public class BaseResponse {
    private int code;
    private String msg;
    /**
     * Kept as text so each caller picks the target type; a field the server omits stays null here,
     * just as an omitted code or current stays 0.
     */
    private String data;
    private String extraData;
    private long current;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }
}
