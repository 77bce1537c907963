/*
 * Generic callback that passes one value of type T to invoke.
 */
package com.sellatia.im.callback;

public interface IMCallback1<T> {
    void invoke(T t);
}
