/*
 * Draws a bar chart from a list of ColumnData: the width is split into equal cells, one centred
 * bar per item, with its value label above the bar and its name below the baseline. setData copies
 * the items into its own list, setData and clearColumn both request a redraw, and nothing is drawn
 * while the list is empty.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 月度柱状图：每根柱子下方为名称，上方为数值文字，高度按最大值比例
 */
public class MyColumnChart extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final List<ColumnData> mData = new ArrayList<>();

    public MyColumnChart(Context context) {
        this(context, null);
    }

    public MyColumnChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF999999);
        mPaint.setColor(0xFF1A8FF6);
    }

    public void setData(List<ColumnData> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        invalidate();
    }

    public void clearColumn() {
        mData.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) return;
        float textSize = mTextPaint.getTextSize();
        // A band of 1.5 text heights is reserved above for the tallest bar's value label and below
        // for the names.
        float top = getPaddingTop() + textSize * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - textSize * 1.5f;
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mData.size();
        // max starts at 1 so data that is all zero or negative never divides by zero.
        int max = 1;
        for (ColumnData d : mData) max = Math.max(max, d.value);
        for (int i = 0; i < mData.size(); i++) {
            ColumnData d = mData.get(i);
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            // Bar height is proportional to value/max, with negatives drawn as zero height: for
            // values 50 and 100 the 50 bar reaches halfway from bottom to top.
            float barTop = bottom - (bottom - top) * Math.max(0, d.value) / max;
            // Each bar is 40% of its cell wide and centred on cx.
            mRect.set(cx - cell * 0.2f, barTop, cx + cell * 0.2f, bottom);
            canvas.drawRoundRect(mRect, cell * 0.05f, cell * 0.05f, mPaint);
            // A null label is drawn as empty text.
            canvas.drawText(d.valueText == null ? "" : d.valueText, cx, barTop - textSize * 0.4f, mTextPaint);
            canvas.drawText(d.name == null ? "" : d.name, cx, bottom + textSize * 1.2f, mTextPaint);
        }
    }

    public static class ColumnData {
        final String name;
        final String valueText;
        final int value;

        public ColumnData(String name, String valueText, int value) {
            this.name = name;
            this.valueText = valueText;
            this.value = value;
        }
    }
}
