/*
 * Callback contract for an action that takes one typed argument.
 */
package com.sellatia.usercenter.callback;

public interface Action1<T> {
    void invoke(T t);
}
