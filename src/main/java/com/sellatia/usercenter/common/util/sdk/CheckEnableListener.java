/*
 * Callback that receives whether one-key login is usable.
 */
package com.sellatia.usercenter.common.util.sdk;

public interface CheckEnableListener {
    void isEnable(boolean enable);
}
