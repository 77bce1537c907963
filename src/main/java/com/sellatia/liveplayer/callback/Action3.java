/*
 * Three-argument callback; invoke receives F, S and T values in that order.
 */
package com.sellatia.liveplayer.callback;

public interface Action3<F,S,T> {

    void invoke(F t1,S t2,T t3);   //回调方法抽象
}
