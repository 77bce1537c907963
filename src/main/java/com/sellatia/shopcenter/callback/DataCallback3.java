/*
 * Single-method callback that receives three values, typed F, S and T.
 */
package com.sellatia.shopcenter.callback;

public interface DataCallback3<F, S, T> {
    void invoke(F first, S second, T third);
}
