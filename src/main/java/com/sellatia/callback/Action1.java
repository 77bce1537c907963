/*
 * Single-argument callback: invoke receives one value of type T and returns nothing.
 */
package com.sellatia.callback;

public interface Action1<T> {
    void invoke(T obj);
}
