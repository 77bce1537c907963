/*
 * One main-looper Handler carries the delayed finish callback. setRevising replaces any callback
 * still pending, and dismissing clears it. So the listener never fires after the dialog has
 * closed, nor twice for two quick updates.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sellatia.fakao.entry.SubRevisingData;

/**
 * Shown while a submitted subjective paper is being marked. Once the marking state arrives
 * (setRevising) the finish listener runs after a moment, so the caller can start polling; the
 * button lets the user leave and check the result later.
 */
public class RevisingDialog extends AlertDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View.OnClickListener click;
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public RevisingDialog(Context context) {
        super(context);
        // The back key and outside taps cannot close it; only the button or the caller can.
        setCancelable(false);
        setTitle("提交成功");
        setMessage("正在提交答案...");
        // The click listener receives null as its view, and the dialog closes after it runs, as
        // AlertDialog buttons do.
        setButton(BUTTON_POSITIVE, "稍后查看", (dialog, which) -> {
            if (click != null) {
                click.onClick(null);
            }
        });
        setOnDismissListener(dialog -> handler.removeCallbacksAndMessages(null));
    }

    public void setRevising(SubRevisingData data) {
        setMessage("系统正在批改中，请稍候...");
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            // Both conditions are checked when the callback runs, so a listener set during the
            // delay is still used.
            if (onFinishListener != null && isShowing()) {
                onFinishListener.onFinish();
            }
        }, 1000);
    }

    public void setClick(View.OnClickListener click) {
        this.click = click;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}
