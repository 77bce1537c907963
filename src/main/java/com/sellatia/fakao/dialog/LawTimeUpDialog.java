/*
 * Shows a three-second countdown that cannot be cancelled and closes itself. show() resets the
 * counter and schedules a message each second, the handler decrements and redraws the number, and
 * dismiss() clears any pending tick.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;

public class LawTimeUpDialog extends Dialog {

    int time = 3;
    private TextView hint;
    /**
     * Runs on the looper of the thread that built the dialog. Starting from 3, the ticks show 2,
     * 1, then 0 and dismiss, about three seconds after show().
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                time--;
                hint.setText(String.valueOf(time));
                if (time <= 0) {
                    dismiss();
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            return false;
        }
    });

    public LawTimeUpDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_law_time_up);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        hint = findViewById(R.id.count);
        hint.setText(String.valueOf(time));

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        time = 3;
        // Removing any queued tick first keeps a repeated show() from running two chains at once.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
        super.show();
    }

    @Override
    public void dismiss() {
        // Clearing the queue stops ticks from touching the views after the dialog closes.
        handler.removeMessages(1);
        super.dismiss();
    }
}
