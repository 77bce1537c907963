/*
 * Draws a bar chart directly on the canvas from a list of columns set by the caller. setData
 * copies the entries into its own list and requests a redraw. onDraw divides the width into equal
 * slots, scales each bar against the largest value, and writes the value text above the bar and
 * the label below it.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple bar chart: one bar per entry, scaled to the largest value, its text above and its label
 * below.
 */
public class MyColumnChart extends View {
    /**
     * Owned list: setData copies entries in, so later changes to the caller's list do not show
     * until setData is called again.
     */
    private final List<ColumnData> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static class ColumnData {
        String label;
        String valueText;
        int value;

        public ColumnData(String label, String valueText, int value) {
            this.label = label;
            this.valueText = valueText;
            this.value = value;
        }
    }

    public MyColumnChart(Context context) {
        super(context);
    }

    public MyColumnChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<ColumnData> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // A new list only appears after this redraw request; clearColumn goes through the same
        // path with an empty list.
        invalidate();
    }

    public void clearColumn() {
        setData(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for an empty list, which also avoids dividing the width by zero.
        if (data.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = 11 * density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Starting at 1 keeps the divisor positive when all values are zero or negative, so such
        // bars get zero height.
        int max = 1;
        for (ColumnData d : data) {
            max = Math.max(max, d.value);
        }
        float slot = (float) getWidth() / data.size();
        // A bar takes half of its slot but never more than 16dp.
        float barWidth = Math.min(slot / 2, 16 * density);
        // Two text heights are kept below the bars for the labels, and two above the tallest bar
        // for its value text.
        float bottom = getHeight() - textSize * 2;
        float usable = bottom - textSize * 2;
        for (int i = 0; i < data.size(); i++) {
            ColumnData d = data.get(i);
            float cx = slot * i + slot / 2;
            // Height is proportional: with max 80 and 200px usable, a value of 20 rises 50px above
            // the bottom; negative values count as zero.
            float top = bottom - usable * Math.max(0, d.value) / max;
            paint.setColor(Color.parseColor("#1A8FF6"));
            canvas.drawRect(cx - barWidth / 2, top, cx + barWidth / 2, bottom, paint);
            paint.setColor(Color.parseColor("#666666"));
            // The value text sits half a text height above the bar's top; the label sits near the
            // view's bottom edge.
            canvas.drawText(d.valueText, cx, top - textSize / 2, paint);
            canvas.drawText(d.label, cx, getHeight() - textSize / 2, paint);
        }
    }
}
