package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Percent ring (0 to 100) around an audio or download button.
 */
public class CircleProgress extends View {
    private int progress;
    private int bgColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private float radius;
    private float strokeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        super(context);
        setColorAndRadius(0, 0, 0, 2);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorAndRadius(0, 0, 0, 2);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Colours are resource ids (0 keeps the current one); radius and width are in dp, a radius of
     * 0 fills the view.
     */
    public void setColorAndRadius(int bgColorRes, int progressColorRes, int radiusDp, int widthDp) {
        if (bgColorRes != 0) {
            bgColor = ContextCompat.getColor(getContext(), bgColorRes);
        }
        if (progressColorRes != 0) {
            progressColor = ContextCompat.getColor(getContext(), progressColorRes);
        }
        float density = getResources().getDisplayMetrics().density;
        radius = radiusDp * density;
        strokeWidth = widthDp * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = radius > 0 ? radius : Math.min(cx, cy) - strokeWidth / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        canvas.drawArc(oval, -90, 3.6f * Math.max(0, Math.min(progress, 100)), false, paint);
    }
}
