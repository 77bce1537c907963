/*
 * Single-method callback that receives two values, typed F and S.
 */
package com.sellatia.shopcenter.callback;

public interface DataCallback2<F, S> {
    void invoke(F first, S second);
}
