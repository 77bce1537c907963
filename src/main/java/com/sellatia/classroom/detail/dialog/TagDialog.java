/*
 * Shows a fixed layout in a window 80% of the screen wide. Its height wraps the content on
 * displays under 300 pixels tall and is 80% of the screen height otherwise. The window is
 * centered, outside touches do not dismiss it, and its single button closes it.
 */
package com.sellatia.classroom.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.classroom.R;

public class TagDialog extends Dialog {

    public TagDialog(Context context) {
        super(context, R.style.MyDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_classroom_detail_tag);
        setCanceledOnTouchOutside(false);
        //设置对话框大小
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        if (dm.heightPixels < 300) {
            getWindow().setLayout(ScreenUtils.getScreenWidth() * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ScreenUtils.getScreenWidth() * 8 / 10, ScreenUtils.getScreenHeight() * 8 / 10);
        }
        // Places the sized window in the middle of the screen.
        getWindow().setGravity(Gravity.CENTER);

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
