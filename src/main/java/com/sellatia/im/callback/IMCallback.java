/*
 * Callback that takes no arguments, run through invoke.
 */
package com.sellatia.im.callback;

public interface IMCallback {
    void invoke();
}
