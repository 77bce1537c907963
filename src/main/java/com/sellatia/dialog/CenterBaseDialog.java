/*
 * Centers its subclasses: Gravity.CENTER makes PopupDialog's builder wrap the window to its
 * content and use the standard dialog animation, and show() only narrows the return type.
 */
package com.sellatia.dialog;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

/**
 * 居中弹窗
 */
public abstract class CenterBaseDialog extends PopupDialog {

    public CenterBaseDialog(FragmentActivity activity) {
        super(activity, Gravity.CENTER);
    }

    @Override
    public CenterBaseDialog show() {
        super.show();
        return this;
    }
}
