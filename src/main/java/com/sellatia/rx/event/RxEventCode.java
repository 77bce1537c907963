/*
 * Event keys for an Rx bus. Each key is an anonymous subclass built from an int code that is
 * stored as a string, with optional data attached. Two keys are equal when their code strings
 * match.
 */
package com.sellatia.rx.event;

/**
 * Rx Bus code
 */
public abstract class RxEventCode {
    public String code;
    public Object data;

    public RxEventCode(int code) {
        this.code = String.valueOf(code);
    }

    /**
     * Returns this so the call can be chained. The constants are shared static instances, so data
     * set on one is seen by every holder of that constant.
     */
    public RxEventCode setData(Object data) {
        this.data = data;
        return this;
    }

    /**
     * 登录
     */
    public static RxEventCode LOGIN = new RxEventCode(1) {
    };

    /**
     * 登录请求
     */
    public static RxEventCode LOGIN_REQUEST = new RxEventCode(2) {
    };

    /**
     * 退出登录
     */
    public static RxEventCode LOGOUT = new RxEventCode(3) {
    };

    /**
     * 网络状态变更
     */
    public static RxEventCode NETWORK_CHANGE = new RxEventCode(4) {
    };

    @Override
    public boolean equals(Object obj) {
        // Equality ignores the subclass and the data: a new RxEventCode(1){} equals LOGIN because
        // both hold "1".
        if(obj instanceof RxEventCode) {
            return this.code.equals(((RxEventCode) obj).code);
        }

        return false;
    }
}
