/*
 * Callback contract for an action that takes no arguments.
 */
package com.sellatia.usercenter.callback;

public interface Action {
    void invoke();
}
