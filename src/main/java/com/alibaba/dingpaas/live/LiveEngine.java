/*
 * Declares a single startPreview operation that returns nothing.
 */
package com.alibaba.dingpaas.live;

public interface LiveEngine {

    public void startPreview();

}
