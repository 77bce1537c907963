/*
 * Shows five star glyphs as equal-width text views and colours the first N of them from the
 * current rating. Touches are handled only while a listener is set. The touch position is turned
 * into a whole number of stars, applied with setStar, and reported only when it has changed.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five-star rating. A tap or drag sets whole stars and reports them to the listener.
 */
public class MyRatingBar extends LinearLayout {
    private static final int COUNT = 5;
    /**
     * A float, but touches always set whole numbers; setStar lights star i when i is below it, so
     * 2.5 lights three stars.
     */
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            TextView tv = new TextView(context);
            tv.setText("★");
            tv.setTextSize(22);
            tv.setGravity(Gravity.CENTER);
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Colours every star grey before any rating is set.
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setStar(float star) {
        this.star = star;
        for (int i = 0; i < COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < star ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //只读的评分（未设置监听）不响应触摸
        if (onRatingChangeListener == null) {
            return false;
        }
        // The width check avoids dividing by zero before layout.
        if (getWidth() > 0 && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP)) {
            // x is clamped to the width, scaled to 0–5 and rounded up: on a 500px bar, x 120 gives
            // 1.2, so 2 stars; only x at 0 gives 0.
            float value = (float) Math.ceil(Math.max(0, Math.min(event.getX(), getWidth())) * COUNT / getWidth());
            // Drags that stay within one star do not report repeats.
            if (value != star) {
                setStar(value);
                onRatingChangeListener.onRatingChange(value);
            }
        }
        // Consuming every event keeps MOVE and UP events coming after DOWN.
        return true;
    }
}
