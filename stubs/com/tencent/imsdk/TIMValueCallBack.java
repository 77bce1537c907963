// Stand-in for Tencent IM (served, but native-only): the outcome of an IM call that gives a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
