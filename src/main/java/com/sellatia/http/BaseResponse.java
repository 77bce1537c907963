/*
 * Generic response envelope. isSuc accepts only the exact code 0. createNetError builds a response
 * locally rather than receiving one, with code -99, a fixed message and null data. errData has a
 * setter but current has only a getter, so current is never set from code in this class.
 */
package com.sellatia.http;

/**
 * 接口统一返回：code 为 0 表示成功，current 为服务器时间
 */
public class BaseResponse<T> {

    public static final int CODE_SUC = 0;
    /**
     * Marks failures produced on the client, so it never equals CODE_SUC.
     */
    public static final int CODE_NET_ERROR = -99;

    private int code;
    private String msg;
    private T data;
    private long current;
    /**
     * 失败时服务器返回的 data 原文
     */
    private String errData;

    public static <T> BaseResponse<T> createNetError() {
        BaseResponse<T> response = new BaseResponse<>();
        response.setCode(CODE_NET_ERROR);
        response.setMsg("网络异常");
        return response;
    }

    /**
     * Every code other than exactly 0, including CODE_NET_ERROR, counts as failure.
     */
    public boolean isSuc() {
        return code == CODE_SUC;
    }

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getCurrent() {
        return current;
    }

    public String getErrData() {
        return errData;
    }

    public void setErrData(String errData) {
        this.errData = errData;
    }
}
