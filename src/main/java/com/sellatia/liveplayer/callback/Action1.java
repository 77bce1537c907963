/*
 * One-argument callback; invoke receives a value of type T and returns nothing.
 */
package com.sellatia.liveplayer.callback;

public interface Action1<T> {

    void invoke(T t1);   //回调方法抽象
}
