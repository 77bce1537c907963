/*
 * Callback contract taking no arguments and returning nothing, run through invoke.
 */
package com.sellatia.routercore.callback;

public interface Action {
  void invoke();
}
