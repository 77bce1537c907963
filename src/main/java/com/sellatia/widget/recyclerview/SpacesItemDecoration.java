/*
 * Draws divider lines mSize pixels thick. getItemOffsets reserves that space below each item in
 * vertical mode, or to its right for any other orientation value. onDraw paints a rectangle into
 * the reserved space next to each attached child except the last attached one. setParam changes
 * the colour and the thickness and returns the decoration, so calls can be chained on
 * construction.
 */
package com.sellatia.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线，最后一项后不画
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final Context mContext;
    private final int mOrientation;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSize = 1;

    public SpacesItemDecoration(Context context, int orientation) {
        mContext = context;
        mOrientation = orientation;
        mPaint.setColor(0xFFEEEEEE);
    }

    /**
     * @param colorRes 颜色资源
     * @param size     线宽（px）
     */
    public SpacesItemDecoration setParam(int colorRes, int size) {
        mPaint.setColor(ContextCompat.getColor(mContext, colorRes));
        // Any size below 1, including 0 and negative values, becomes 1.
        mSize = Math.max(1, size);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The state's item count identifies the last adapter item, which gets zero offsets in both
        // orientations.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == RecyclerView.VERTICAL) {
                // The line runs across the parent's width inside its horizontal padding and starts
                // at the child's bottom, so it fills the offset reserved under that child.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSize, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
