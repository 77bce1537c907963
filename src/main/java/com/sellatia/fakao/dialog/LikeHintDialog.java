/*
 * Alert with only a message; show schedules a dismissal on the main thread one second later.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Short "liked" confirmation that closes itself after a second.
 */
public class LikeHintDialog extends AlertDialog {

    public LikeHintDialog(Context context) {
        super(context);
        setMessage("点赞成功");
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Skips the dismissal if the dialog was already closed within that second.
            if (isShowing()) {
                dismiss();
            }
        }, 1000);
    }
}
