/*
 * Callback contract for an action that takes two typed arguments.
 */
package com.sellatia.usercenter.callback;

public interface Action2<F, S> {
    void invoke(F f, S s);
}
