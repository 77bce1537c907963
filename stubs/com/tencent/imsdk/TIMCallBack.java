// Stand-in for Tencent IM (served, but native-only): the outcome of an IM call.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
