/*
 * Pins its subclasses to the bottom of the screen: Gravity.BOTTOM makes PopupDialog's builder fill
 * the width and slide the window up, and show() only narrows the return type.
 */
package com.sellatia.dialog;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

/**
 * 底部弹窗，宽度铺满
 */
public abstract class BottomBaseDialog extends PopupDialog {

    public BottomBaseDialog(FragmentActivity activity) {
        super(activity, Gravity.BOTTOM);
    }

    @Override
    public BottomBaseDialog show() {
        super.show();
        return this;
    }
}
