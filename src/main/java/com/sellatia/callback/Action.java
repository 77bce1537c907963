/*
 * Callback with no arguments and no result, run by calling invoke.
 */
package com.sellatia.callback;

public interface Action {
    void invoke();
}
