/*
 * Callback with no arguments; invoke takes no input and returns nothing.
 */
package com.sellatia.liveplayer.callback;

public interface Action {

    void invoke();   //回调方法抽象
}
