/*
 * Draws a bar chart scaled to whichever is larger, the configured maximum or the biggest value.
 * The view width is split into equal slots, one per value, each with a centred bar, the value's
 * number above the bar and, when a label exists at the same index, that label along the bottom
 * edge. The three setters only store their argument and request a redraw, so they can be called in
 * any order; onDraw reads whatever arrays are current.
 */
package com.sellatia.fakao.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart against a fixed maximum: one bar per value, its value on top and its x label below.
 */
public class HistogramView extends View {
    private int max;
    private String[] labels = new String[0];
    private int[] values = new int[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HistogramView(Context context) {
        super(context);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void upDateTextForX(String[] labels) {
        this.labels = labels;
        invalidate();
    }

    public void upData(int[] values) {
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty value array draws nothing, which also keeps the slot width from dividing by
        // zero.
        if (values.length == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = 12 * density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The scale starts at max and is raised by any larger value, so a bar never rises above
        // the plot area even when the data outgrows the configured maximum.
        int top = max;
        for (int v : values) {
            top = Math.max(top, v);
        }
        float slot = (float) getWidth() / values.length;
        // Two text heights are reserved below the bars for labels, and two more above the tallest
        // bar for its number; with height 300 and textSize 24, bottom is 252 and usable is 204.
        float bottom = getHeight() - textSize * 2;
        float usable = bottom - textSize * 2;
        for (int i = 0; i < values.length; i++) {
            float cx = slot * i + slot / 2;
            // Bar height is proportional to value over scale: with top 10, value 5 and usable 204,
            // barTop is bottom minus 102; a scale of 0 or less gives every bar zero height instead
            // of dividing by zero.
            float barTop = top > 0 ? bottom - usable * values[i] / top : bottom;
            paint.setColor(Color.parseColor("#1A8FF6"));
            canvas.drawRect(cx - 12 * density, barTop, cx + 12 * density, bottom, paint);
            paint.setColor(Color.parseColor("#666666"));
            canvas.drawText(String.valueOf(values[i]), cx, barTop - textSize / 2, paint);
            // A shorter label array leaves the trailing bars unlabelled, and extra labels are
            // ignored.
            if (i < labels.length) {
                canvas.drawText(labels[i], cx, getHeight() - textSize / 2, paint);
            }
        }
    }
}
