/*
 * No-argument callback with the same shape as Action, kept as a separate type.
 */
package com.sellatia.callback;

//拦截回调
public interface InterceptCallBack {
    void invoke();
}
