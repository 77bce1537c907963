/*
 * Shows a centered dialog with a percentage label and a bar that fills from left to right. star
 * launches a background thread that adds one every 30 ms, stops rising at 99 and posts each value
 * to the main thread. There updatePercent changes the label and resizes the bar image. dismiss
 * stops that thread and drops any queued updates, so no update arrives after the dialog closes.
 * updatePercent needs onCreate to have bound the views, and the bar background must be laid out,
 * or its width reads as 0.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.RoundCornerImageView;

import java.util.Locale;

public class RecitePlanProgressDialog extends Dialog implements View.OnClickListener {
    Activity context;

    @Override
    protected void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own shape show, instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    TextView noteTv;
    View progressBgView;
    RoundCornerImageView progressIv;
    TextView percentTv;
    int percent = 0;

    public RecitePlanProgressDialog(Activity context) {
        super(context, R.style.theme_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_recite_plan);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer arithmetic: a 1080 px screen gives 1080*3/4 = 810 px.
        lp.width = (DeviceUtil.getScreenWidth(getContext()) *3/4);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);

        noteTv = (TextView) findViewById(R.id.note_tv);
        progressBgView = findViewById(R.id.progress_bg_view);
        progressIv = (RoundCornerImageView) findViewById(R.id.progress_iv);
        percentTv = (TextView) findViewById(R.id.percent_tv);

    }

    public void updatePercent(int percent){
        //更新文字
        this.percent = percent;
        // "%2d%%" pads to two characters: 7 shows " 7%" and 45 shows "45%".
        percentTv.setText(String.format(Locale.CHINA,"%2d%%",percent));

        //更新进度条
        float progress = percent/100f;
        // Values above 100 are clamped so the bar never grows wider than its background.
        progress = progress>1?1:progress;

        int barWidth = progressBgView.getWidth();

        RelativeLayout.LayoutParams lpIv = (RelativeLayout.LayoutParams) progressIv.getLayoutParams();
        // Example: barWidth 400 at 45% gives 400 - (int)(400*0.55) = 400 - 220 = 180 px of fill.
        lpIv.width = barWidth - (int) (barWidth * (1f-progress));

        progressIv.setLayoutParams(lpIv);



        // The corner radius is set again after each resize, and postInvalidate then asks for a
        // redraw.
        progressIv.setRadiusDp(5);

        progressIv.postInvalidate();
    }

    /**
     * Bound to the main looper, so the progress thread's posts run on the UI thread, where views
     * may be touched.
     */
    private Handler     mMainHandler  = new Handler(Looper.getMainLooper());
    private ProgressThread mProgressThread;
    /**
     * Restarts the count from 0 each time. A running thread is interrupted and joined for up to
     * 400 ms before the new one starts.
     */
    public void star(){

        if (mProgressThread != null) {
            mProgressThread.interrupt();
            try {
                mProgressThread.join(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mProgressThread = null;
        }

        mProgressThread = new ProgressThread();
        mProgressThread.start();
    }

    @Override
    public void dismiss() {
        // The interrupt ends the loop either at the isInterrupted check or through sleep throwing.
        // Removing callbacks drops updates that are already queued.
        if (mProgressThread != null) {
            mProgressThread.interrupt();
            mProgressThread = null;
        }
        mMainHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    /**
     * Each instance owns its own counter, so a restart begins again at 1.
     */
    private class ProgressThread extends Thread{

        private int progress = 0;

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                progress++;
                try {
                    // 30 ms per step reaches 99 after about 3 seconds. After that it keeps posting
                    // 99 every 30 ms until it is interrupted.
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                if (progress > 99) {
                    progress = 99;
                }
                // A final copy is needed for the anonymous Runnable, and it freezes the value for
                // that post.
                final int currentProgress = progress;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePercent(currentProgress);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
