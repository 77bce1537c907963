/*
 * Single-method callback that an owner implements to react to a back action.
 */
package com.sellatia.liveplayer.view;

public interface OnTipsViewBackClickListener {

    /**
     * TipsView的“返回”按钮点击回调
     */
    void onBackClick();
}
