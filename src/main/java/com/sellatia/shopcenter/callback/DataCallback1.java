/*
 * Single-method callback that receives one value of type T.
 */
package com.sellatia.shopcenter.callback;

public interface DataCallback1<T> {
    void invoke(T t);
}
