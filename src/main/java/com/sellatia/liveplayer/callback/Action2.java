/*
 * Two-argument callback; invoke receives an F then an S and returns nothing.
 */
package com.sellatia.liveplayer.callback;

public interface Action2<F,S> {

    void invoke(F t1,S t2);   //回调方法抽象
}
