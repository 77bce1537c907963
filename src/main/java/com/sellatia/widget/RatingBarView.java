/*
 * Draws a row of five stars and fills each one in proportion to the stored rating, so a fractional
 * value shows a partly filled star. When the view is clickable, a touch sets a whole-star rating.
 * setStar clamps the value and redraws. onDraw reuses one star path for every slot: it paints the
 * star grey, then clips to the filled fraction and paints it again in gold. onTouchEvent maps the
 * touch x to a slot, updates the rating through setStar and tells the listener only when the value
 * changes.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分，支持半星显示；可点击时点击或滑动改变评分
 */
public class RatingBarView extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    /**
     * Rating between 0 and 5 once it is set through setStar; it may hold a fraction.
     */
    private float mStar;
    private int mStarSize;
    private int mStarSpace;
    private OnRatingChangeListener mListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Star size and gap are in dp converted to px: at density 2 a star is 32 px and the gap is
        // 8 px.
        mStarSize = Math.round(16 * density);
        mStarSpace = Math.round(4 * density);
    }

    public void setStar(float star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public float getStar() {
        return mStar;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits five stars and four gaps: at density 2 that is 5*32 + 4*8 = 192 px plus padding.
        int w = getPaddingLeft() + getPaddingRight() + STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarSpace;
        int h = getPaddingTop() + getPaddingBottom() + mStarSize;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mStarSpace);
            buildStar(left, top);
            mPaint.setColor(0xFFE5E5E5);
            canvas.drawPath(mStarPath, mPaint);
            // Fraction of star i to fill: with rating 3.5, stars 0 to 2 get 1, star 3 gets 0.5,
            // and star 4 gets 0 and is skipped.
            float fill = Math.max(0, Math.min(1, mStar - i));
            if (fill > 0) {
                canvas.save();
                // Only the left part of the star's box gets the gold paint; save and restore keep
                // this clip from affecting the next star.
                canvas.clipRect(left, top, left + mStarSize * fill, top + mStarSize);
                mPaint.setColor(0xFFFFB400);
                canvas.drawPath(mStarPath, mPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top) {
        float r = mStarSize / 2f;
        float cx = left + r, cy = top + r;
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            // The ten points alternate between the full radius and 0.45 of it, stepping 36 degrees
            // from straight up. y is subtracted because screen y grows downward.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float radius = i % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy - (float) (radius * Math.sin(angle));
            if (i == 0) mStarPath.moveTo(x, y);
            else mStarPath.lineTo(x, y);
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each slot is one star plus its gap: with 40 px slots, x = 40 gives ceil(1) = 1 star
            // and x = 41 gives 2. A touch inside the left padding gives 0 or less and is raised to
            // 1 below, so touch never sets 0.
            int star = (int) Math.ceil(x / (mStarSize + mStarSpace));
            star = Math.max(1, Math.min(STAR_COUNT, star));
            if (star != mStar) {
                setStar(star);
                if (mListener != null) mListener.onRatingChange(star);
            }
            // performClick runs only on lift, so click listeners see one click per gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) performClick();
        }
        // Once the view is clickable it takes every event, so MOVE and UP keep arriving after
        // DOWN.
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
