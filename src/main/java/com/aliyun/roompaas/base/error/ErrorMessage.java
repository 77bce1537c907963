/*
 * Holds user-facing error text as constants, implicitly public static final.
 */
package com.aliyun.roompaas.base.error;

public interface ErrorMessage {

    String NOT_LOGIN = "当前未登录";

}
