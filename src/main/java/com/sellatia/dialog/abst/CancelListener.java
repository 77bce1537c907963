/*
 * Single-method callback with no arguments and no result.
 */
package com.sellatia.dialog.abst;

public interface CancelListener {
    void invoke();
}
