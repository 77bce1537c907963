/*
 * Generic callback that passes two values, typed F and S, to invoke.
 */
package com.sellatia.im.callback;

public interface IMCallback2<F,S>{
    void invoke(F f,S s);
}
