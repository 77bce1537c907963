/*
 * Generic callback that passes three values, typed F, S and T, to invoke.
 */
package com.sellatia.im.callback;

public interface IMCallback3<F,S,T> {
    void invoke(F f,S s,T t);
}
