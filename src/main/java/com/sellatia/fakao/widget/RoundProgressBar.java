/*
 * Draws a ring progress indicator on the canvas from two integers, max and progress; both setters
 * request a redraw.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a grey track with the progress arc from the top, clockwise. Progress above max
 * draws a full ring.
 */
public class RoundProgressBar extends View {
    private int max = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density * 4;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Insetting the oval by half the stroke keeps the thick line inside the view's bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.parseColor("#EEEEEE"));
        // The full grey track is drawn first, so the progress arc paints over it.
        canvas.drawArc(oval, 0, 360, false, paint);
        // No arc is drawn when max is zero or below, which avoids dividing by zero, or when
        // progress is zero or negative.
        if (max > 0 && progress > 0) {
            paint.setColor(Color.parseColor("#1A8FF6"));
            // The arc starts at -90 degrees, the top, and sweeps clockwise: 25 of 100 sweeps 90
            // degrees, and 150 of 100 is capped to a full 360.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
        }
    }
}
