/*
 * Builds a rounded white dialog with no title from a Builder. It shows a centred title, a first
 * tip, a second tip only when that text is non-empty, and a centred confirm text that dismisses
 * the dialog. When a delay is set, the confirm text starts disabled and the dialog cannot be
 * cancelled. A CountDownTimer then shows the remaining seconds on each tick, and onFinish restores
 * the plain label and enables both again. The Builder is read once, here, so changing it
 * afterwards does not affect a dialog that is already built.
 */
package com.sellatia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 说明弹窗：标题、两段提示和一个确认键；yesDelaySecond 大于 0 时确认键倒计时结束后才能点击
 */
public class TimeHintDialog extends Dialog {

    private TimeHintDialog(Context context, Builder b) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);

        // The title uses tipOneColor and the first tip uses tipTwoColor; the second tip always
        // uses a fixed grey.
        TextView title = text(context, b.titleStr, b.tipOneColor, 18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        TextView tipOne = text(context, b.tipOneSpan, b.tipTwoColor, 15);
        tipOne.setPadding(0, pad / 2, 0, 0);
        root.addView(tipOne);
        if (!TextUtils.isEmpty(b.tipTwoStr)) {
            TextView tipTwo = text(context, b.tipTwoStr, 0xFFA1A4B3, 13);
            tipTwo.setPadding(0, pad / 2, 0, 0);
            root.addView(tipTwo);
        }
        final TextView yes = text(context, b.yesBtnStr, b.yesColor, 16);
        yes.setGravity(Gravity.CENTER);
        yes.setPadding(0, pad, 0, 0);
        // setEnabled(false) blocks this click during the countdown, so dismissing waits for
        // onFinish.
        yes.setOnClickListener(v -> dismiss());
        root.addView(yes);
        setContentView(root);

        if (b.yesDelaySecond > 0) {
            yes.setEnabled(false);
            // While the countdown runs, back presses and outside touches cannot close the dialog
            // either.
            setCancelable(false);
            // The label without the countdown suffix; every tick builds from it, so suffixes do
            // not pile up.
            final CharSequence yesText = b.yesBtnStr;
            // Ticks every second for yesDelaySecond seconds: 3 gives a 3000 ms timer.
            new CountDownTimer(b.yesDelaySecond * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished / 1000 + 1 rounds up: 2999 ms shows 3s and 500 ms shows
                    // 1s, so the label never reads 0s while the button is disabled.
                    yes.setText(yesText + "(" + (millisUntilFinished / 1000 + 1) + "s)");
                }

                @Override
                public void onFinish() {
                    yes.setText(yesText);
                    yes.setEnabled(true);
                    setCancelable(true);
                }
            }.start();
        }
    }

    /**
     * Sizes are in sp, so they follow the user's font scale.
     */
    private static TextView text(Context context, CharSequence s, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    public static class Builder {
        private CharSequence titleStr;
        private CharSequence tipOneSpan;
        private CharSequence tipTwoStr;
        /**
         * Default confirm label when setmYesBtnStr is not called.
         */
        private CharSequence yesBtnStr = "知道了";
        private int tipOneColor = 0xFF262937;
        private int tipTwoColor = 0xFF262937;
        private int yesColor = 0xFF1A8FF6;
        /**
         * 0 or less means no countdown and the button is enabled at once.
         */
        private int yesDelaySecond;

        public Builder setmTitleStr(CharSequence titleStr) {
            this.titleStr = titleStr;
            return this;
        }

        public Builder setmTipOneSpan(CharSequence tipOneSpan) {
            this.tipOneSpan = tipOneSpan;
            return this;
        }

        public Builder setmTipTwoStr(CharSequence tipTwoStr) {
            this.tipTwoStr = tipTwoStr;
            return this;
        }

        public Builder setmYesBtnStr(CharSequence yesBtnStr) {
            this.yesBtnStr = yesBtnStr;
            return this;
        }

        /**
         * 标题颜色
         */
        public Builder setmTipOneColor(int color) {
            this.tipOneColor = color;
            return this;
        }

        /**
         * 第一段提示的颜色
         */
        public Builder setmTipTwoColor(int color) {
            this.tipTwoColor = color;
            return this;
        }

        public Builder setmYesColor(int color) {
            this.yesColor = color;
            return this;
        }

        public Builder setmYesDelaySecend(int second) {
            this.yesDelaySecond = second;
            return this;
        }

        /**
         * Each call makes a new dialog from the current fields; the caller still has to show it.
         */
        public TimeHintDialog build(Context context) {
            return new TimeHintDialog(context, this);
        }
    }
}
