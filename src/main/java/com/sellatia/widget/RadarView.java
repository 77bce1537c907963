/*
 * Draws a radar chart centred in the view: four concentric grid polygons, one spoke and label per
 * name, and a value polygon filled translucently and outlined opaquely. polygon builds every shape
 * into the single shared mPath, so each one must be drawn before the next is built. The number of
 * axes comes from the names, and values are matched to them by index.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图：每个维度一条轴，数值为 0 到 1 的比例
 */
public class RadarView extends View {

    private static final int LAYERS = 4;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * setData stores the caller's lists as they are, so later changes to them appear only once
     * something else triggers a redraw.
     */
    private List<String> mNames = new ArrayList<>();
    private List<Double> mValues = new ArrayList<>();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setPaintColor(0xFFA1A4B3, 0xFFA1A4B3, 0xFF1A8FF6);
    }

    public void setPaintColor(int lineColor, int textColor, int valueColor) {
        mLinePaint.setColor(lineColor);
        mTextPaint.setColor(textColor);
        mValuePaint.setColor(valueColor);
        invalidate();
    }

    public void setData(List<String> names, List<Double> values) {
        mNames = names == null ? new ArrayList<String>() : names;
        mValues = values == null ? new ArrayList<Double>() : values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mNames.size();
        // Fewer than three names cannot form a polygon, so nothing is drawn.
        if (n < 3) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Two text heights are kept free outside the outer ring for the labels.
        float radius = Math.min(cx, cy) - mTextPaint.getTextSize() * 2;
        for (int layer = 1; layer <= LAYERS; layer++) {
            // Grid rings sit at a quarter, half, three quarters and the full radius.
            polygon(cx, cy, radius * layer / LAYERS, n, null);
            canvas.drawPath(mPath, mLinePaint);
        }
        for (int i = 0; i < n; i++) {
            double angle = angle(i, n);
            float x = cx + (float) (radius * Math.cos(angle)), y = cy + (float) (radius * Math.sin(angle));
            canvas.drawLine(cx, cy, x, y, mLinePaint);
            // Labels sit one text height beyond the spoke end and are moved down a third of a text
            // height because drawText places text by its baseline.
            float tx = cx + (float) ((radius + mTextPaint.getTextSize()) * Math.cos(angle));
            float ty = cy + (float) ((radius + mTextPaint.getTextSize()) * Math.sin(angle)) + mTextPaint.getTextSize() / 3;
            canvas.drawText(mNames.get(i), tx, ty, mTextPaint);
        }
        polygon(cx, cy, radius, n, mValues);
        mValuePaint.setStyle(Paint.Style.FILL);
        // Alpha 0x66 gives the translucent fill; alpha is then restored to full for the outline of
        // the same path.
        mValuePaint.setAlpha(0x66);
        canvas.drawPath(mPath, mValuePaint);
        mValuePaint.setStyle(Paint.Style.STROKE);
        mValuePaint.setAlpha(0xFF);
        canvas.drawPath(mPath, mValuePaint);
    }

    private void polygon(float cx, float cy, float radius, int n, List<Double> rates) {
        mPath.reset();
        for (int i = 0; i < n; i++) {
            // With rates null every vertex lies on the full radius; otherwise each rate is clamped
            // to 0..1, and a missing or null value puts its vertex at the centre.
            double rate = rates == null ? 1 : (i < rates.size() && rates.get(i) != null ? Math.max(0, Math.min(1, rates.get(i))) : 0);
            double angle = angle(i, n);
            float x = cx + (float) (radius * rate * Math.cos(angle)), y = cy + (float) (radius * rate * Math.sin(angle));
            if (i == 0) mPath.moveTo(x, y);
            else mPath.lineTo(x, y);
        }
        mPath.close();
    }

    private static double angle(int i, int n) {
        // Axis 0 points straight up and the rest follow clockwise on screen, since y grows
        // downward; with n = 4 the axes point up, right, down and left.
        return -Math.PI / 2 + 2 * Math.PI * i / n;
    }
}
