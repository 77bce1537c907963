/*
 * Shows a bare spinner as a dialog; the window is made transparent and undimmed so that only the
 * spinner appears over the screen.
 */
package com.sellatia.fakao.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading indicator dialog: a spinner on a transparent window. Back closes it, a touch outside
 * does not.
 */
public class RemindDialog extends Dialog {

    public RemindDialog(Context context) {
        super(context);
        // Outside touches are ignored, while back still cancels because the cancelable setting is
        // left as it was.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(getContext()));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim of zero leaves the screen behind at full brightness.
            getWindow().setDimAmount(0f);
        }
    }
}
