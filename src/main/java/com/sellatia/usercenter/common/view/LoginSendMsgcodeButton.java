/*
 * Countdown button whose state lives in mTimer: non-null means a countdown runs and the button is
 * disabled, null means idle. start, cancel, the timer's finish and detachment from the window are
 * the only places that change it. Every path that ends a countdown clears mTimer, so start works
 * again afterwards.
 */
package com.sellatia.usercenter.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Get code" button with a 60 s countdown. start() tells the StartListener to send the code and
 * locks the button until the countdown ends or cancel() is called (e.g. when sending failed).
 */
public class LoginSendMsgcodeButton extends AppCompatTextView {

    public interface StartListener {
        void onStart();
    }

    private static final int COUNT_SECONDS = 60;

    private StartListener mStartListener;
    private CountDownTimer mTimer;

    public LoginSendMsgcodeButton(Context context) {
        this(context, null);
    }

    public LoginSendMsgcodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("获取验证码");
    }

    public void setOnStartListener(StartListener listener) {
        mStartListener = listener;
    }

    /**
     * Ignored while a countdown runs, so repeated clicks send one code.
     */
    public void start() {
        if (mTimer != null) {
            return;
        }
        setEnabled(false);
        mTimer = new CountDownTimer(COUNT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so 58 990 ms left gives (58 990 + 999) / 1000 = 59
                // and shows "59s…".
                setText(String.format("%ds后重新获取", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        // Set before the first tick, so the full count shows at once instead of the previous
        // label.
        setText(String.format("%ds后重新获取", COUNT_SECONDS));
        mTimer.start();
        // The listener may cancel() right away, so the timer exists before it is called.
        if (mStartListener != null) {
            mStartListener.onStart();
        }
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // reset runs even without a timer, so calling cancel on an idle button still restores the
        // enabled state and the retry label.
        reset();
    }

    private void reset() {
        mTimer = null;
        setEnabled(true);
        setText("重新获取");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the view leaves the window, so it no longer updates a detached
        // view.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
