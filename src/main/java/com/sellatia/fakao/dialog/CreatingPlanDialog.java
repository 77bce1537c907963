/*
 * Shows a progress dialog that cannot be cancelled. Its bar goes up by one every 20 ms, stops at
 * 98 until the caller calls setCanGoOn(true), then reaches 100 and calls onTimeUp. The counting is
 * a Runnable that reposts itself on a Handler; onCreate starts it and dismiss removes it, so no
 * ticks run after the dialog closes.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class CreatingPlanDialog extends Dialog {
    private int currentPercent = 0;     //当前进度
    private TextView percent;
    private ZzHorizontalProgressBar progressBar;
    private long delay = 20;   //每20毫秒跳动一下
    boolean canGoOn = false;        //是否可以接着往下到100；

    private Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //设置进度最大是100，直到确定成功后才能跳到100
            if (canGoOn || currentPercent < 98) {
                currentPercent++;
            }

            progressBar.setProgress(currentPercent);
            percent.setText(String.format("%s%%", currentPercent));
            // Reposting stops at 100, so onTimeUp fires at most once per count, and only while the
            // dialog is still showing.
            if (isShowing() && currentPercent < 100) {
                handler.postDelayed(runnable, delay);
            } else if (isShowing() && currentPercent == 100 && listener != null) {
                listener.onTimeUp();
            }
        }
    };
    private OnTimeUpListener listener;

    public CreatingPlanDialog(Context context, OnTimeUpListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_creating_plan);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Three quarters of the screen width, e.g. 1080 px gives 810 px.
        lp.width = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.75);
        getWindow().setAttributes(lp);
        percent = findViewById(R.id.percent);
        progressBar = findViewById(R.id.progress);
        currentPercent = 0;
        handler.postDelayed(runnable, delay);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.dismiss();
    }

    /**
     * Can be called before or after the bar reaches 98; the next tick picks up the new value.
     */
    public void setCanGoOn(boolean canGoOn) {
        this.canGoOn = canGoOn;
    }

    public interface OnTimeUpListener {
        void onTimeUp();
    }
}
