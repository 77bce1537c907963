/*
 * Callback with no arguments, run through its single invoke method.
 */
package com.sellatia.shopcenter.callback;

public interface DataCallback {
    void invoke();
}
