/*
 * Draws a grey full ring, a blue arc for the completed share starting at 12 o'clock, and the raw
 * counts as centred text. Everything sits inside a square of the smaller side at the top-left.
 * setData stores both counts and repaints.
 */
package com.sellatia.fakao.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing completed out of total, with "completed/total" in the middle.
 */
public class CircleProgressView extends View {
    private int complete;
    private int total;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int complete, int total) {
        this.complete = complete;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 6 * density;
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the ring's outer edge inside the view.
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        // With total 0 the blue arc is skipped, which avoids a division by zero, and only
        // "complete/0" is written.
        if (total > 0) {
            paint.setColor(Color.parseColor("#1A8FF6"));
            // complete is capped at total so the arc never exceeds a full turn; 3 of 12 sweeps 90
            // degrees clockwise from the top.
            canvas.drawArc(oval, -90, 360f * Math.min(complete, total) / total, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // The 5dp drop of the baseline roughly centres the text vertically, and the text shows
        // complete without the cap.
        canvas.drawText(complete + "/" + total, size / 2, size / 2 + 5 * density, paint);
    }
}
