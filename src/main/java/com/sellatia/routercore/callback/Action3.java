/*
 * Callback contract taking three typed values in order and returning nothing.
 */
package com.sellatia.routercore.callback;

public interface Action3<F, S, T> {
  void invoke(F first, S second, T third);
}
