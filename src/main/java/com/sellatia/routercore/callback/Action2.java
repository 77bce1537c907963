/*
 * Callback contract taking two values, typed F and S, returning nothing.
 */
package com.sellatia.routercore.callback;

public interface Action2<F, S> {
  void invoke(F first, S second);
}
