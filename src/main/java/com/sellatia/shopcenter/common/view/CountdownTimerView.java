/*
 * Shows an mm:ss timer on four single-digit text views, driven by a one-second RxJava interval
 * whose results are observed on the main thread. start sets the seconds already elapsed and
 * subscribes again. Each active tick adds one to that count, then either counts down toward
 * secondInFuture or, when secondInFuture is negative, counts up. Pause and continue only flip
 * mState, so ticks keep arriving but are skipped while paused. A TimerListener receives each
 * displayed value and the finish; cancel, also run on detach, stops the interval and shows 00:00.
 */
package com.sellatia.shopcenter.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.shopcenter.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CountdownTimerView extends LinearLayout {
    TextView tvMinuteBit, tvMinuteTen, tvSecondBit, tvSecondTen;
    /**
     * Target length in seconds; a negative value switches the timer to counting up. It is read on
     * every tick, so a change applies from the next tick.
     */
    long secondInFuture = 10;

    enum State {
        START, PAUSE, STOP;
    }

    private State mState = State.STOP;

    public CountdownTimerView(Context context) {
        super(context);
        init();
    }

    public CountdownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_shopcenter_countdown_timer, this);
        tvMinuteBit = findViewById(R.id.tv_minutebit);
        tvMinuteTen = findViewById(R.id.tv_minuteten);
        tvSecondBit = findViewById(R.id.tv_secondbit);
        tvSecondTen = findViewById(R.id.tv_secondten);
    }

    /**
     * costTimeSecond is the elapsed time to resume from: with secondInFuture 60, start(45) shows
     * 00:14 after the first tick. Any earlier subscription is replaced.
     */
    public void start(long costTimeSecond) {
        this.costTimeSecond = costTimeSecond;
        updateCounting();
    }

    public void start() {
        this.start(0);
    }

    public void pauseCountDownTime() {
        if (mState == State.START)
            mState = State.PAUSE;
    }

    public void continueCountDownTime() {
        if (mState == State.PAUSE)
            mState = State.START;
    }

    /**
     * mState is left unchanged, and only a new start builds another subscription.
     */
    public void cancel() {
        if (disposable != null)
            disposable.dispose();
        setTextFormat(0);
    }

    /**
     * Splits seconds into four digits: 754 gives 12 minutes 34 seconds, shown as 1, 2, 3, 4.
     * Minutes above 99 keep only their last two digits.
     */
    private void setTextFormat(long second) {
        int minute = (int) (second / 60);

        int tvMinuteTenText = (minute / 10) % 10; //分钟十位
        int tvMinuteBitText = minute % 10; //分钟个位
        int tvSecondText = (int) (second % 60);

        int tvSecondTenText = (tvSecondText / 10) % 10; //秒十位
        int tvSecondBitText = tvSecondText % 10; //秒个位

        tvMinuteTen.setText(String.valueOf(tvMinuteTenText));
        tvMinuteBit.setText(String.valueOf(tvMinuteBitText));

        tvSecondTen.setText(String.valueOf(tvSecondTenText));
        tvSecondBit.setText(String.valueOf(tvSecondBitText));
    }

    public CountdownTimerView setCountdownTime(long second) {
        this.secondInFuture = second;
        return this;
    }


    private long costTimeSecond;
    private Disposable disposable;

    /**
     * The first tick arrives one second after start, so the display keeps its old digits until
     * then.
     */
    private void updateCounting() {
        mState = State.START;
        if (disposable != null) disposable.dispose();
        disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (mState != State.START)
                        return;
                    costTimeSecond++;
                    if (secondInFuture < 0) {
                        setTextFormat(costTimeSecond);
                        if (timerListener != null) timerListener.onCountdown(costTimeSecond);
                        return;
                    }
                    long restSecond = secondInFuture - costTimeSecond;
                    // This branch is reached only when secondInFuture is zero, since negative
                    // values returned above, so the timer ends on the first tick.
                    if (secondInFuture <= 0) {
                        setTextFormat(0);
                        if (timerListener != null) {
                            timerListener.onFinished();
                            timerListener.onCountdown(0);
                            disposable.dispose();
                        }
                    } else if (restSecond > 0) {
                        setTextFormat(restSecond);
                        if (timerListener != null) timerListener.onCountdown(restSecond);
                    } else {
                        setTextFormat(0);
                        if (timerListener != null) {
                            timerListener.onFinished();
                            timerListener.onCountdown(0);
                            disposable.dispose();
                        }
                    }
                });

    }

    /**
     * This is negative in count-up mode, since a negative target minus the elapsed time stays
     * below zero.
     */
    public long getRestSecondTime() {
        return secondInFuture - costTimeSecond;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the interval so it does not keep updating a view that has left the window.
        cancel();
    }

    TimerListener timerListener;

    public CountdownTimerView setListener(TimerListener timerListener) {
        this.timerListener = timerListener;
        return this;
    }

    public interface TimerListener {
        void onFinished();

        void onCountdown(long second);
    }
}
