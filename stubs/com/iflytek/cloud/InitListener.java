// Stand-in for iFlytek MSC (not served here): the outcome of creating a recognizer.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
