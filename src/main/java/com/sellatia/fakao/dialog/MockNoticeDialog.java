/*
 * Exam notice that must stay open five seconds before its start button works. One Runnable drives
 * the countdown: each run updates the button text, then countDown either greys the button and
 * reposts the Runnable or restores the colour and stops. Exit reports 0; start reports 1 and can
 * store a do-not-show-again preference. Back presses and outside touches are disabled, so only
 * these two buttons close it.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.utils.TextViewUtil;

public class MockNoticeDialog extends Dialog {
    TextView content;
    CheckBox checkBox;
    boolean isCheck;
    public TextView exit, ok;
    Context context;
    long mockTime;
    MockNoticeDialog.OnClickBtnListener onClickBtnListener;
    long createTime;
    long deadTime;
    /**
     * Reaches 0 about five seconds after onCreate; the start click is ignored until then.
     */
    int countTime = 5;

    Handler handler = new Handler();
    Runnable runnable = () -> {
        // Trace: the runs show 5s, 4s, 3s, 2s and 1s one second apart, decrementing each time; the
        // sixth run sees 0, shows the plain label and stops.
        if (countTime > 0) {
            ok.setText("开始考试（" + countTime + "s）");
            countTime--;
            countDown(true);
        } else {
            ok.setText("开始考试");
            countDown(false);
        }
    };

    public MockNoticeDialog(Context context, long mockTime, OnClickBtnListener onClickBtnListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.mockTime = mockTime;
        this.onClickBtnListener = onClickBtnListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mock_notice);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.85);
        getWindow().setAttributes(params);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // mockTime is divided by 60 and shown as minutes, with integer division: 5400 gives 90 and
        // 150 gives 2.
        long time = mockTime / 60;
        String text = String.format("本次考试时长为%s分钟，考试时间结束后，系统将会进行自动交卷。请确保有足够的时间在规定的时长内完成考试。", time);
        exit = findViewById(R.id.exit);
        ok = findViewById(R.id.ok);
        content = findViewById(R.id.content);
        // The minutes phrase is passed with the red12 colour so that part of the text stands out.
        content.setText(TextViewUtil.setSpanColorStr(text, time + "分钟", context.getResources().getColor(R.color.red12)));


        checkBox = findViewById(R.id.not_again);
        ok.setOnClickListener(view -> {
            if (countTime <= 0) {
                if (onClickBtnListener != null) {
                    onClickBtnListener.onClick(1);
                }
                if (isCheck) {
                    // Saved only when the box is checked at the moment start is pressed.
                    SharedPreferencesUtil.saveShowMockNotice(getContext());
                }
                dismiss();
            }
        });

        exit.setOnClickListener(view -> {
            if (onClickBtnListener != null) {
                onClickBtnListener.onClick(0);
            }
            dismiss();
        });

        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            isCheck = b;
        });

        handler.post(runnable);

        // Stops the countdown so the Runnable does not keep reposting after the dialog closes. A
        // later setOnDismissListener call would replace this listener.
        setOnDismissListener(dialogInterface -> {
            countDown(false);
        });


    }

    private void countDown(boolean isNeed) {
        if (isNeed) {
            ok.setTextColor(context.getResources().getColor(R.color.text_gray));
            handler.postDelayed(runnable, 1000);
        } else {
            ok.setTextColor(context.getResources().getColor(R.color.theme_color));
            handler.removeCallbacks(runnable);
        }
    }

    public void setOnClickBtnListener(MockNoticeDialog.OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    public interface OnClickBtnListener {
        void onClick(int result);
    }
}
