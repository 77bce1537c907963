/*
 * Callback contract taking one value of type T and returning nothing.
 */
package com.sellatia.routercore.callback;

public interface Action1<T> {
  void invoke(T value);
}
