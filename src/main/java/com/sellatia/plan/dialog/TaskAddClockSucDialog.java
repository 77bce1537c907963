/*
 * Shows a fixed success-message dialog sized to three quarters of the screen width, and its close
 * text view dismisses it. The Activity is kept in a field but is read nowhere after the
 * constructor.
 */
package com.sellatia.plan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.merge.R;

public class TaskAddClockSucDialog extends Dialog {
    Activity context;
    TextView closeTv;

    public TaskAddClockSucDialog(Activity context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sellatia.plan.R.layout.dialog_task_add_clock_success);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The cast truncates, so a 1081-pixel-wide screen gives 810.75 and the window is set to
        // 810.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75);
        getWindow().setAttributes(params);
        closeTv = (TextView) findViewById(com.sellatia.plan.R.id.close_tv);
        closeTv.setOnClickListener((v) -> {
            dismiss();
        });
    }
}
