/*
 * Clips an AppCompatImageView's drawing to a rounded rectangle of the view's current size, with
 * the radius given in dp.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to rounded corners.
 */
public class RoundCornerImageView extends AppCompatImageView {
    /**
     * In pixels and zero by default, so the view draws square until setRadiusDp is called.
     */
    private float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadiusDp(int dp) {
        // Converts to pixels at once; no redraw is requested here, so the new radius shows on the
        // next draw.
        radius = dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // The path is rebuilt on every draw so it follows size changes; clipping before super
            // limits the image drawing to the rounded shape.
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
