package com.sellatia.http;

/**
 * Result callback where success must be implemented and fail does nothing by default.
 */
public abstract class RespCallback<T> {
    public abstract void success(T data);

    public void fail(int code, String msg) {

    }

}
