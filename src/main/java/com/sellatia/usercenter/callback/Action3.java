/*
 * Callback contract for an action that takes three typed arguments.
 */
package com.sellatia.usercenter.callback;

public interface Action3<F, S, T> {
    void invoke(F f, S s, T t);
}
